/*
 * Single abstract method taking an eo edit, so lambdas can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface je {
  void a(eo edit);
}
