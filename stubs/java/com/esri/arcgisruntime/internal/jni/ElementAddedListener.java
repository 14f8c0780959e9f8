// Stand-in for the engine: told when an element is added to an observable core array.
package com.esri.arcgisruntime.internal.jni;

public interface ElementAddedListener {

  void elementAdded(long index, CoreElement element);
}
