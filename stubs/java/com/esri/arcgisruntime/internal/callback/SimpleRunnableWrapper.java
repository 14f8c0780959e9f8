// Stand-in for the engine: a runnable wrapper that runs its runnable on the calling thread.
package com.esri.arcgisruntime.internal.callback;

public class SimpleRunnableWrapper extends RunnableWrapper {

  public SimpleRunnableWrapper(Runnable runnable) {
    super(runnable);
  }

  @Override
  public void execute() {
    getRunnable().run();
  }
}
