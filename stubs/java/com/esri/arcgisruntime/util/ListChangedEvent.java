// Stand-in for the engine: items added to or removed from a ListenableList, from an index on.
package com.esri.arcgisruntime.util;

import java.util.EventObject;
import java.util.List;

public final class ListChangedEvent<E> extends EventObject {

  private static final long serialVersionUID = 1L;

  public enum Action {
    ADDED,
    REMOVED
  }

  private final Action mAction;
  private final List<E> mItems;
  private final int mIndex;

  public ListChangedEvent(Object source, Action action, List<E> items, int index) {
    super(source);
    mAction = action;
    mItems = items;
    mIndex = index;
  }

  public Action getAction() {
    return mAction;
  }

  public List<E> getItems() {
    return mItems;
  }

  public int getIndex() {
    return mIndex;
  }
}
