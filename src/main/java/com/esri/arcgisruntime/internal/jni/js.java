/*
 * Single no-argument void method; lambdas can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface js {
  void translationFactorChanged();
}
