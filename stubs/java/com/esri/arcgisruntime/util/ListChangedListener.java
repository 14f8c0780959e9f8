// Stand-in for the engine: listens to the changes of a ListenableList.
package com.esri.arcgisruntime.util;

public interface ListChangedListener<E> {

  void listChanged(ListChangedEvent<E> event);
}
