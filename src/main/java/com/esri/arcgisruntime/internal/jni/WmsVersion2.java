/*
 * Enum whose three constants carry the integers 110, 111 and 130, with fromValue mapping such an
 * integer back to its constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum WmsVersion2 {
    V110(110),
    V111(111),
    V130(130);

    private final int mValue;

    WmsVersion2(int value) {
        mValue = value;
    }

    /**
     * Only exact matches succeed: fromValue(111) returns V111, while 112 throws
     * UnsupportedOperationException.
     */
    public static WmsVersion2 fromValue(int value) {
        for (WmsVersion2 e : WmsVersion2.values()) {
            if (value == e.mValue) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreWMSVersion.values()");
    }

}
