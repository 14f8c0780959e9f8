/*
 * Two-constant enum numbered 0 and 1, convertible both ways through getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum WrapAroundMode {
    ENABLEDWHENSUPPORTED(0),
    DISABLED(1);

    private final int mValue;

    WrapAroundMode(int value) {
        mValue = value;
    }

    /**
     * fromValue(1) returns DISABLED; any integer other than 0 or 1 throws
     * UnsupportedOperationException.
     */
    public static WrapAroundMode fromValue(int value) {
        for (WrapAroundMode e : WrapAroundMode.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreWrapAroundMode.values()");
    }

    public int getValue() {
        return mValue;
    }
}
