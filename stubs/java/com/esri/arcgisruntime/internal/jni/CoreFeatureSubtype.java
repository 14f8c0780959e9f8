// Stand-in for the engine: a subtype of a table (code, name, domains, field overrides, prototype attributes).
package com.esri.arcgisruntime.internal.jni;

import java.util.List;

public class CoreFeatureSubtype extends CoreNativeObject {

  private final Object mCode;
  private final String mName;
  private final CoreDictionary mDomains = new CoreDictionary();
  private final CoreDictionary mPrototypeAttributes = new CoreDictionary();
  private final List<CoreField> mFieldOverrides;

  public CoreFeatureSubtype(Object code, String name, List<CoreField> fieldOverrides) {
    mCode = code;
    mName = name;
    mFieldOverrides = fieldOverrides;
  }

  public CoreElement getCode() {
    return new CoreElement(mCode);
  }

  public String getName() {
    return mName;
  }

  public CoreDictionary getDomains() {
    return mDomains;
  }

  public CoreArray getFieldOverrides() {
    return CoreArrayBuilder.build(mFieldOverrides);
  }

  public CoreDictionary getPrototypeAttributes() {
    return mPrototypeAttributes;
  }
}
