// Stand-in for the engine: the licence levels.
package com.esri.arcgisruntime;

public enum LicenseLevel {
  DEVELOPER,
  LITE,
  BASIC,
  STANDARD,
  ADVANCED
}
