// Stand-in for the engine: the one background executor; the other names hand on to it.
package com.esri.arcgisruntime.internal.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the engine's background work (loads, core tasks, requests) on daemon threads, and hands completion listeners
 * to the main thread.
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

  /**
   * Runs the runnable at once on the main thread, or posts it there from any other thread (the listeners of futures
   * and loadables are called on the main thread, where the app touches its views).
   */
  public static void runOnMainThread(Runnable runnable) {
    Looper mainLooper = Looper.getMainLooper();
    if (mainLooper == null || mainLooper.getThread() == Thread.currentThread()) {
      runnable.run();
    } else {
      new Handler(mainLooper).post(runnable);
    }
  }
}
