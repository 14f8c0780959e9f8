// Stand-in for the engine: a relationship of a layer to another table of its service.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreRelationshipInfo;

public final class RelationshipInfo {

  private final CoreRelationshipInfo mCoreRelationshipInfo;

  private RelationshipInfo(CoreRelationshipInfo coreRelationshipInfo) {
    mCoreRelationshipInfo = coreRelationshipInfo;
  }

  public static RelationshipInfo createFromInternal(CoreRelationshipInfo coreRelationshipInfo) {
    return coreRelationshipInfo != null ? new RelationshipInfo(coreRelationshipInfo) : null;
  }

  public CoreRelationshipInfo getInternal() {
    return mCoreRelationshipInfo;
  }
}
