// Stand-in for the engine: told when an element is removed from an observable core array.
package com.esri.arcgisruntime.internal.jni;

public interface ElementRemovedListener {

  void elementRemoved(long index, CoreElement element);
}
