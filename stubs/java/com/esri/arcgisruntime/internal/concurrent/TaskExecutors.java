// Stand-in for the engine: hands on to the one background executor (TaskExecutor).
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;

import java.util.concurrent.ExecutorService;

public final class TaskExecutors {

  private TaskExecutors() {
  }

  public static ExecutorService getDefault() {
    return TaskExecutor.getInstance();
  }
}
