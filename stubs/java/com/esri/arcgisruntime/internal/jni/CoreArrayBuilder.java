// Stand-in for the engine: builds core arrays (the first-commit CoreArray, whose native side is
// com.esri.arcgisruntime.internal.shadows.ArrayState).
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.shadows.ArrayState;

import java.util.ArrayList;
import java.util.List;

public class CoreArrayBuilder extends CoreNativeObject {

  private final List<CoreElement> mElements = new ArrayList<>();

  public static CoreArrayBuilder fromHandle(long handle) {
    return fromHandle(handle, CoreArrayBuilder.class);
  }

  /**
   * Makes a core array of the values; a value that isn't a CoreElement is put in one.
   */
  public static CoreArray build(List<?> values) {
    CoreArrayBuilder builder = new CoreArrayBuilder();
    for (Object value : values) {
      builder.add(value);
    }
    CoreArray array = builder.moveToArray();
    builder.dispose();
    return array;
  }

  public void add(Object value) {
    mElements.add(value instanceof CoreElement ? (CoreElement) value : new CoreElement(value));
  }

  /**
   * Makes the array of the elements added so far and empties the builder.
   */
  public CoreArray moveToArray() {
    long handle = HandleTable.add(new ArrayState(ArrayType.ARRAY, mElements));
    mElements.clear();
    return CoreArray.fromHandle(handle);
  }

  /**
   * Makes an observable array (CoreArrayObservable) of the elements added so far and empties the builder.
   */
  public CoreArrayObservable moveToObservableArray() {
    long handle = HandleTable.add(new ArrayState(ArrayType.ARRAYOBSERVABLE, mElements));
    mElements.clear();
    return CoreArrayObservable.fromHandle2(handle);
  }
}
