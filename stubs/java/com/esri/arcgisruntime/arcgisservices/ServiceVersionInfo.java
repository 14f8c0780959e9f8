// Stand-in for the engine: a branch version of a feature service.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreServiceVersionInfo;

public final class ServiceVersionInfo {

  private final CoreServiceVersionInfo mCoreInfo;

  private ServiceVersionInfo(CoreServiceVersionInfo coreInfo) {
    mCoreInfo = coreInfo;
  }

  public static ServiceVersionInfo createFromInternal(CoreServiceVersionInfo coreInfo) {
    return coreInfo != null ? new ServiceVersionInfo(coreInfo) : null;
  }

  public String getName() {
    return mCoreInfo.getName();
  }

  public void setOwner(boolean owner) {
    mCoreInfo.setOwner(owner);
  }
}
