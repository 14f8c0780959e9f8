// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreGeodatabaseFeatureTable extends CoreArcGISFeatureTable {
  private CoreGeodatabase mGeodatabase;

  public CoreGeodatabase getGeodatabase() {
    return mGeodatabase;
  }

  public CoreGeodatabaseFeatureTable(CoreGeodatabaseFeatureTable table, CoreRelationshipInfo relationshipInfo) {
    mGeodatabase = table.getGeodatabase();
  }

  public boolean hasLocalEditsSince(CoreDateTime since) {
    // Always false; ArcGIS Runtime checks for edits since then.
    return false;
  }
}
