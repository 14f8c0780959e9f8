// Stand-in for the engine: a domain of coded values.
package com.esri.arcgisruntime.internal.jni;

public class CoreCodedValueDomain extends NativeDomain {

  private final java.util.List<Object> mValues;

  public CoreCodedValueDomain(String name, java.util.List<Object> values) {
    super(name);
    mValues = values;
  }

  /**
   * The coded values (CoreCodedValue elements), as a new array each time.
   */
  public CoreArray getCodedValues() {
    return CoreArrayBuilder.build(mValues);
  }
}
