// Stand-in for the engine: the one background executor; the other names hand on to it.
package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the engine's background work (loads, core tasks, requests) on daemon threads.
 */
public final class TaskExecutor {

  private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, "engine-task-" + THREAD_COUNT.incrementAndGet());
      thread.setDaemon(true);
      return thread;
    }
  });

  private TaskExecutor() {
  }

  public static ExecutorService getInstance() {
    return EXECUTOR;
  }

  public static ExecutorService getExecutor() {
    return EXECUTOR;
  }
}
