// Stand-in for the engine: the core's list of values, held in Java.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.List;

public class CoreVector extends CoreNativeObject {

  private final List<Object> mValues;

  public CoreVector() {
    this(new ArrayList<>());
  }

  public CoreVector(List<Object> values) {
    mValues = values;
  }

  public static CoreVector fromHandle(long handle) {
    return fromHandle(handle, CoreVector.class);
  }

  /**
   * The values themselves (changes go to the vector).
   */
  public List<Object> asList() {
    return mValues;
  }
}
