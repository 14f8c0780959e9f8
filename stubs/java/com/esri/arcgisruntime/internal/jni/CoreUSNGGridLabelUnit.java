// Stand-in for the engine: the label units of a USNG grid.
package com.esri.arcgisruntime.internal.jni;

public enum CoreUSNGGridLabelUnit {
  KILOMETERSMETERS, METERS
}
