// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreSyncGeodatabaseParameters extends CoreNativeObject {
  private SyncDirection mSyncDirection;
  private boolean mRollbackOnFailure;

  public SyncDirection getSyncDirection() {
    return mSyncDirection;
  }

  public void setSyncDirection(SyncDirection syncDirection) {
    mSyncDirection = syncDirection;
  }

  public boolean getRollbackOnFailure() {
    return mRollbackOnFailure;
  }

  public void setRollbackOnFailure(boolean rollbackOnFailure) {
    mRollbackOnFailure = rollbackOnFailure;
  }
}
