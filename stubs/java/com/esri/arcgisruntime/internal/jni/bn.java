// Stand-in for the engine: another name of the core error codes (ErrorCode).
package com.esri.arcgisruntime.internal.jni;

public enum bn {
  COMMONUSERDEFINEDFAILURE;

  public int a() {
    return ErrorCode.valueOf(name()).getValue();
  }
}
