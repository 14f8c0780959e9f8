// Stand-in for the engine: the outcome of applying a licence: b() the status code of each extension, c() the status.
package com.esri.arcgisruntime.internal.jni;

public class CoreLicenseResult extends CoreNativeObject {

  private final el mStatus;
  private final CoreDictionary mExtensionStatus;

  public CoreLicenseResult(el status, CoreDictionary extensionStatus) {
    mStatus = status;
    mExtensionStatus = extensionStatus;
  }

  public CoreDictionary b() {
    return mExtensionStatus;
  }

  public el c() {
    return mStatus;
  }
}
