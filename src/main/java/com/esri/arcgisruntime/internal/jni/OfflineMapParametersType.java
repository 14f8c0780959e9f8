/*
 * Maps integer codes -1 to 2 onto parameter-type constants; fromValue returns the constant with
 * the matching code and throws UnsupportedOperationException otherwise.
 */
package com.esri.arcgisruntime.internal.jni;

public enum OfflineMapParametersType {
  UNKNOWN(- 1), GENERATEGEODATABASE(0), EXPORTVECTORTILES(1), EXPORTTILECACHE(2),
  ;

  private final int mValue;

  OfflineMapParametersType(int value) {
    mValue = value;
  }

  /**
   * There is no getValue, so conversion runs only from code to constant.
   */
  public static OfflineMapParametersType fromValue(int value) {
    for (OfflineMapParametersType ompt : OfflineMapParametersType.values()) {
      if (value == ompt.mValue) {
        return ompt;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreOfflineMapParametersType.values()");
  }
}
