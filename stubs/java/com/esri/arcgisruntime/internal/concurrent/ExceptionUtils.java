// Stand-in for the engine: the one way to get the error behind a failed future; ErrorConverter and h.d hand on to it.
package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.ExecutionException;

public final class ExceptionUtils {

  private ExceptionUtils() {
  }

  /**
   * The cause of an ExecutionException (the error of the work itself), any other exception as it is.
   */
  public static Throwable unwrap(Exception exception) {
    return exception instanceof ExecutionException && exception.getCause() != null ? exception.getCause() : exception;
  }
}
