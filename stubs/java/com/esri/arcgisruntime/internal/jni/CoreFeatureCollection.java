// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureCollection extends CoreLoadable {
  private CoreItem mItem;

  public CoreItem getItem() {
    // Always null in this stub; ArcGIS Runtime gives the item the collection was made from.
    return mItem;
  }
}
