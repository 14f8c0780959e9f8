// Stand-in for the engine: what kind of elements an array builder makes.
package com.esri.arcgisruntime.internal.jni;

public enum ArrayBuilderSpec {
  ELEMENT,
  PORTALITEM,
  SERVICEFEATURETABLE;

  public int getValue() {
    return ordinal();
  }

  public static ArrayBuilderSpec fromValue(int value) {
    return values()[value];
  }
}
