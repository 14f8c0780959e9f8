/*
 * Single no-argument void method; a lambda or method reference fits.
 */
package com.esri.arcgisruntime.internal.jni;

public interface jo {
  void a();
}
