// Stand-in for the engine: what happens once a package expires.
package com.esri.arcgisruntime.internal.jni;

public enum CoreExpirationType {
  ALLOWEXPIREDACCESS, PREVENTEXPIREDACCESS
}
