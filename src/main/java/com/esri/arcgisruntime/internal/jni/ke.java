/*
 * Decodes codes 0 to 2 into NONE, CONTAINER or STRUCTURE; any other code throws
 * UnsupportedOperationException, and no accessor returns the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ke {
  NONE(0),
  CONTAINER(1),
  STRUCTURE(2);

  private final int mValue;

  private ke(int value) {
    mValue = value;
  }

  public static ke a(int value) {
    for (ke item : ke.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityAssociationRole.values()");
  }
}
