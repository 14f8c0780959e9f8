// Stand-in for the engine: what happens once a package expires (declared only: no package the stand-in opens
// expires).
package com.esri.arcgisruntime.mapping;

public enum ExpirationType {
  ALLOW_EXPIRED_ACCESS, PREVENT_EXPIRED_ACCESS
}
