// Stand-in for the engine: the core's kinds of licence.
package com.esri.arcgisruntime.internal.jni;

public enum CoreLicenseType {
  DEVELOPER,
  NAMEDUSER,
  LICENSEKEY
}
