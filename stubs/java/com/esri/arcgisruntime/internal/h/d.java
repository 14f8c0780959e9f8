// Stand-in for the engine: the cause to report for an engine error, e.g. in an IOException.
package com.esri.arcgisruntime.internal.h;

import com.esri.arcgisruntime.ArcGISRuntimeException;

public final class d {

  private d() {
  }

  /**
   * The Java exception behind the error when it has one, otherwise the error itself.
   */
  public static Throwable a(ArcGISRuntimeException error) {
    return error != null && error.getCause() != null ? error.getCause() : error;
  }
}
