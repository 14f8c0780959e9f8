// Stand-in for the engine: hands on to the one background executor (TaskExecutor).
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;

import java.util.concurrent.ExecutorService;

public final class ExecutorProvider {

  private ExecutorProvider() {
  }

  public static ExecutorService getExecutor() {
    return TaskExecutor.getInstance();
  }
}
