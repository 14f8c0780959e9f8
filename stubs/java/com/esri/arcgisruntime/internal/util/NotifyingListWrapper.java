// Stand-in for the engine: a list over a core vector that calls onListChanged after each change.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreVector;

public abstract class NotifyingListWrapper<E> extends ListWrapper<E> {

  public NotifyingListWrapper(CoreVector coreVector) {
    super(coreVector);
  }

  public abstract void onListChanged();

  @Override
  public E set(int index, E element) {
    E previous = super.set(index, element);
    onListChanged();
    return previous;
  }

  @Override
  public void add(int index, E element) {
    super.add(index, element);
    onListChanged();
  }

  @Override
  public E remove(int index) {
    E previous = super.remove(index);
    onListChanged();
    return previous;
  }
}
