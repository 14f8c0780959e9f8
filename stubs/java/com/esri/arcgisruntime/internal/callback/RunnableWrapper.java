// Stand-in for the engine: a runnable registered as a listener, run through execute().
package com.esri.arcgisruntime.internal.callback;

public abstract class RunnableWrapper {

  private final Runnable mRunnable;

  protected RunnableWrapper(Runnable runnable) {
    mRunnable = runnable;
  }

  public Runnable getRunnable() {
    return mRunnable;
  }

  public abstract void execute();
}
