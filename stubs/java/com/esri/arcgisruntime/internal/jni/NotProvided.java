// Stand-in for the engine: the answer of the parts that the engine stand-in doesn't provide (KML, routing, geocoding,
// sync and export tasks, utility networks, ...: no job of the app reaches them).
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;

import java.util.concurrent.Callable;

public final class NotProvided {

  private NotProvided() {
  }

  /**
   * The error that says the engine stand-in doesn't provide the named operation.
   */
  public static CoreError error(String what) {
    return new CoreError(ErrorCode.COMMONNOTIMPLEMENTED, "The engine stand-in doesn't provide " + what, "");
  }

  /**
   * The exception of {@link #error(String)}, for code that throws.
   */
  public static ArcGISRuntimeException exception(String what) {
    return ArcGISRuntimeException.createFromInternal(error(what));
  }

  /**
   * A core task that has already failed with {@link #error(String)}.
   */
  public static CoreTask task(String what) {
    return CoreTask.completed(null, error(what));
  }

  /**
   * A future that has already failed with {@link #error(String)} (as an ArcGISRuntimeException).
   */
  public static <V> ListenableFuture<V> future(final String what) {
    ListenableFutureTask<V> future = new ListenableFutureTask<>(new Callable<V>() {
      @Override
      public V call() {
        throw exception(what);
      }
    });
    future.run();
    return future;
  }
}
