// Stand-in for the engine: the states of a licence.
package com.esri.arcgisruntime;

public enum LicenseStatus {
  INVALID,
  EXPIRED,
  LOGIN_REQUIRED,
  VALID
}
