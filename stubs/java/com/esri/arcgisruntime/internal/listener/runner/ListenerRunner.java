// Stand-in for the engine: another name of the listener runner (internal.event.runner.ListenerRunner).
package com.esri.arcgisruntime.internal.listener.runner;

public class ListenerRunner<L, E> extends com.esri.arcgisruntime.internal.event.runner.ListenerRunner<L, E> {

  public ListenerRunner(L listener) {
    super(listener);
  }
}
