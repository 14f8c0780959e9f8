// Stand-in for the engine: another name of the listener runner (internal.event.runner.ListenerRunner).
package com.esri.arcgisruntime.internal.event.listener;

import java.util.Collection;

public abstract class ListenerRunner<L, E> extends com.esri.arcgisruntime.internal.event.runner.ListenerRunner<L, E> {

  public ListenerRunner(L listener) {
    super(listener);
  }

  protected abstract void runListener(E event);

  @Override
  protected final void handle(E event) {
    runListener(event);
  }

  public void fire(E event) {
    dispatch(event);
  }

  public static <L> boolean removeRunner(
      Collection<? extends com.esri.arcgisruntime.internal.event.runner.ListenerRunner<L, ?>> runners, L listener) {
    return remove(runners, listener);
  }
}
