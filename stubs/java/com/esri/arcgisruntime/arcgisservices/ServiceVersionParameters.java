// Stand-in for the engine: the parameters of a new branch version.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreServiceVersionParameters;

public final class ServiceVersionParameters {

  private final CoreServiceVersionParameters mCoreParameters = new CoreServiceVersionParameters();

  public CoreServiceVersionParameters getInternal() {
    return mCoreParameters;
  }
}
