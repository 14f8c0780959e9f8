// Stand-in for the engine: the one ListenableList over a CoreVector; ListenableListWrapper and q.aj extend it.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A ListWrapper that tells its listeners of each item added or removed (clear removes one by one, from the end). The
 * events name the owning list as their source, or this list when there is no owner.
 */
public class ListenableListImpl<E> extends ListWrapper<E> implements ListenableList<E> {

  private final Object mOwner;
  private final List<ListChangedListener<E>> mListeners = new CopyOnWriteArrayList<>();

  public ListenableListImpl(ListenableList<E> owner, CoreVector coreVector) {
    super(coreVector);
    mOwner = owner != null ? owner : this;
  }

  @Override
  public void add(int index, E element) {
    super.add(index, element);
    fire(ListChangedEvent.Action.ADDED, element, index);
  }

  @Override
  public E remove(int index) {
    E removed = super.remove(index);
    fire(ListChangedEvent.Action.REMOVED, removed, index);
    return removed;
  }

  @Override
  public E set(int index, E element) {
    E previous = super.set(index, element);
    fire(ListChangedEvent.Action.REMOVED, previous, index);
    fire(ListChangedEvent.Action.ADDED, element, index);
    return previous;
  }

  @Override
  public void addListChangedListener(ListChangedListener<E> listener) {
    mListeners.add(listener);
  }

  @Override
  public boolean removeListChangedListener(ListChangedListener<E> listener) {
    return mListeners.remove(listener);
  }

  private void fire(ListChangedEvent.Action action, E item, int index) {
    ListChangedEvent<E> event = new ListChangedEvent<>(mOwner, action, Collections.singletonList(item), index);
    for (ListChangedListener<E> listener : mListeners) {
      listener.listChanged(event);
    }
  }
}
