// Stand-in for the engine: another name of the error unwrapping (concurrent.ExceptionUtils).
package com.esri.arcgisruntime.internal.common;

import com.esri.arcgisruntime.internal.concurrent.ExceptionUtils;

public final class ErrorConverter {

  private ErrorConverter() {
  }

  public static Throwable convert(Exception exception) {
    return ExceptionUtils.unwrap(exception);
  }
}
