// Stand-in for the engine: the one list of runnables run together (done listeners); RunnableDoneListeners extends it.
package com.esri.arcgisruntime.internal.callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RunnableList {

  private final List<Runnable> mRunnables = new CopyOnWriteArrayList<>();

  public void add(Runnable runnable) {
    mRunnables.add(runnable);
  }

  public boolean remove(Runnable runnable) {
    return mRunnables.remove(runnable);
  }

  /**
   * Runs each runnable in the order added; the list is kept.
   */
  public void runAll() {
    for (Runnable runnable : mRunnables) {
      runnable.run();
    }
  }

  public void reset() {
    mRunnables.clear();
  }
}
