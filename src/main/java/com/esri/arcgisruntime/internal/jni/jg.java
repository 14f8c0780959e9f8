/*
 * Single abstract method taking a CoreTileKey, so lambdas can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface jg {
  void a(CoreTileKey tileKey);
}
