// Stand-in for the engine: the kinds of licence.
package com.esri.arcgisruntime;

public enum LicenseType {
  DEVELOPER,
  NAMED_USER,
  LICENSE_KEY
}
