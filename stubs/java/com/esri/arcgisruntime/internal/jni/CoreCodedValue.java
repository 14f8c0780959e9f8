// Stand-in for the engine: one code and its name in a coded-value domain.
package com.esri.arcgisruntime.internal.jni;

public class CoreCodedValue extends CoreNativeObject {

  private final String mName;
  private final Object mCode;

  public CoreCodedValue(String name, Object code) {
    mName = name;
    mCode = code;
  }

  public String getName() {
    return mName;
  }

  public CoreElement getCode() {
    return new CoreElement(mCode);
  }
}
