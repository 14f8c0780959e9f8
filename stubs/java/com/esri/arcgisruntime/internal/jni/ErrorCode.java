// Stand-in for the engine: the core error codes the stand-in reports.
package com.esri.arcgisruntime.internal.jni;

public enum ErrorCode {
  COMMONUSERDEFINEDFAILURE(1),
  COMMONINVALIDARGUMENT(2),
  COMMONFILENOTFOUND(3),
  COMMONNOTIMPLEMENTED(4);

  private final int mValue;

  ErrorCode(int value) {
    mValue = value;
  }

  public int getValue() {
    return mValue;
  }
}
