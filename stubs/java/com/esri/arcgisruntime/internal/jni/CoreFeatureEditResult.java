// Stand-in for the engine: a service's answer to one feature edit (its object id, global id, or the error).
package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureEditResult extends CoreNativeObject {

  private final long mObjectId;
  private final String mGlobalId;
  private final CoreError mError;

  public CoreFeatureEditResult(long objectId, String globalId, CoreError error) {
    mObjectId = objectId;
    mGlobalId = globalId;
    mError = error;
  }

  public long getObjectId() {
    return mObjectId;
  }

  public String getGlobalId() {
    return mGlobalId;
  }

  public CoreError getError() {
    return mError;
  }
}
