// Stand-in for the engine: the native side of a CoreArray or CoreArrayObservable (first-commit jni classes with
// native methods), kept in the HandleTable under the array's handle and read by ShadowCoreArray.
package com.esri.arcgisruntime.internal.shadows;

import com.esri.arcgisruntime.internal.jni.ArrayType;
import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ArrayState {

  final ArrayType mType;
  final List<CoreElement> mElements = new ArrayList<>();
  /**
   * The CoreArrayObservable that asked to hear of added and removed elements (its onElementAdded/onElementRemoved
   * are what the native side calls).
   */
  Object mAddedObserver;
  Object mRemovedObserver;

  public ArrayState(ArrayType type, List<CoreElement> elements) {
    mType = type;
    mElements.addAll(elements);
  }

  /**
   * Adds an element at the end and tells the observing array.
   */
  public void add(CoreElement element) {
    int index;
    synchronized (this) {
      mElements.add(element);
      index = mElements.size() - 1;
    }
    notify(mAddedObserver, "onElementAdded", index, element);
  }

  public void remove(int index) {
    CoreElement element;
    synchronized (this) {
      element = mElements.remove(index);
    }
    notify(mRemovedObserver, "onElementRemoved", index, element);
  }

  synchronized CoreElement get(long index) {
    return mElements.get((int) index);
  }

  synchronized int size() {
    return mElements.size();
  }

  private static void notify(Object observer, String method, long index, CoreElement element) {
    if (observer == null) {
      return;
    }
    try {
      Method callback = observer.getClass().getDeclaredMethod(method, long.class, long.class);
      callback.setAccessible(true);
      callback.invoke(observer, index, element.getHandle());
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
