/*
 * Single no-argument void method, so a lambda can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface jm {
  void totalDurationCallback();
}
