/*
 * Single method receiving one boolean named changed; lambdas can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface jr {
  void a(boolean changed);
}
