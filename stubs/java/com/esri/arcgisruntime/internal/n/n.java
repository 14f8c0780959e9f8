// Stand-in for the engine: runs one listener for an event; a() gives the listener (to find it on removal).
package com.esri.arcgisruntime.internal.n;

public interface n<E> {

  void a(E event);

  Object a();
}
