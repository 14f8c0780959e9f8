// Stand-in for the engine: another name of the listener runner (internal.event.runner.ListenerRunner).
package com.esri.arcgisruntime.internal.event.dispatch;

public class EventRunner<L, E> extends com.esri.arcgisruntime.internal.event.runner.ListenerRunner<L, E> {

  public EventRunner(L listener) {
    super(listener);
  }
}
