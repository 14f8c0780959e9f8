// Stand-in for the engine: the core's licence levels.
package com.esri.arcgisruntime.internal.jni;

public enum CoreLicenseLevel {
  DEVELOPER,
  LITE,
  BASIC,
  STANDARD,
  ADVANCED
}
