/*
 * Declares three void methods taking a time value, cc or flag, plus five no-argument queries.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ji {
  void a(CoreTimeValue timeValue);

  void a(cc timeReference);

  void c(boolean enabled);

  CoreTimeExtent g();

  boolean o();

  boolean s();

  CoreTimeValue u();

  CoreTimeValue v();
}
