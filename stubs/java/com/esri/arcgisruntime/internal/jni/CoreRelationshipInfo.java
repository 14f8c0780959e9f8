// Stand-in for the engine: a relationship of a layer to another table of its service.
package com.esri.arcgisruntime.internal.jni;

public class CoreRelationshipInfo extends CoreNativeObject {

  private final long mRelatedTableId;

  public CoreRelationshipInfo(long relatedTableId) {
    mRelatedTableId = relatedTableId;
  }

  public long getRelatedTableId() {
    return mRelatedTableId;
  }
}
