// Stand-in for the engine: whether a layer or table can be taken offline (the stand-in takes areas offline whole from
// their packages, so this only holds values).
package com.esri.arcgisruntime.internal.jni;

public class CoreOfflineCapability extends CoreNativeObject {

  private final boolean mSupportsOffline;
  private final boolean mRemainsOnline;
  private final CoreError mError;

  public CoreOfflineCapability(boolean supportsOffline, boolean remainsOnline, CoreError error) {
    mSupportsOffline = supportsOffline;
    mRemainsOnline = remainsOnline;
    mError = error;
  }

  public boolean getSupportsOffline() {
    return mSupportsOffline;
  }

  public boolean getRemainsOnline() {
    return mRemainsOnline;
  }

  public CoreError getError() {
    return mError;
  }
}
