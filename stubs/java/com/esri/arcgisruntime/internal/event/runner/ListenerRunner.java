// Stand-in for the engine: the one runner that hands events to one listener; the other runner names extend it.
package com.esri.arcgisruntime.internal.event.runner;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * dispatch(event) calls handle(event). A subclass that doesn't override handle calls the listener's one interface
 * method that takes the event.
 */
public class ListenerRunner<L, E> {

  private final L mListener;

  public ListenerRunner(L listener) {
    mListener = listener;
  }

  public L getListener() {
    return mListener;
  }

  public void dispatch(E event) {
    handle(event);
  }

  protected void handle(E event) {
    for (Class<?> type : mListener.getClass().getInterfaces()) {
      for (Method method : type.getMethods()) {
        if (method.getParameterTypes().length == 1 && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(mListener, event);
            return;
          } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
          }
        }
      }
    }
    throw new IllegalStateException("No method of " + mListener.getClass() + " takes " + event);
  }

  /**
   * Removes the runner of the listener.
   *
   * @return true if there was one
   */
  public static <L> boolean remove(Collection<? extends ListenerRunner<L, ?>> runners, L listener) {
    for (Iterator<? extends ListenerRunner<L, ?>> iterator = runners.iterator(); iterator.hasNext(); ) {
      ListenerRunner<L, ?> runner = iterator.next();
      if (runner.getListener() == listener) {
        return runners.remove(runner);
      }
    }
    return false;
  }
}
