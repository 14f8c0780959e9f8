// Stand-in for the engine: the one check that background work was cancelled; c.a hands on to it.
package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.CancellationException;

public final class CancellationCheck {

  private CancellationCheck() {
  }

  /**
   * @throws CancellationException if the running thread was interrupted (its future or load was cancelled)
   */
  public static void throwIfCancelled() {
    if (Thread.currentThread().isInterrupted()) {
      throw new CancellationException();
    }
  }
}
