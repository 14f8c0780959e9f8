// Stand-in for the engine: hands on to the one background executor (TaskExecutor).
package com.esri.arcgisruntime.internal.c;

import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;

import java.util.concurrent.ExecutorService;

public final class i {

  private i() {
  }

  public static ExecutorService a() {
    return TaskExecutor.getInstance();
  }
}
