/*
 * Two-constant enum giving barrier kinds fixed integers, convertible both ways through getValue
 * and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum BarrierType {
    RESTRICTION(0),
    COSTADJUSTMENT(1);

    private final int mValue;

    BarrierType(int value) {
        mValue = value;
    }

    /**
     * fromValue(1) returns COSTADJUSTMENT; any integer other than 0 or 1 throws
     * UnsupportedOperationException.
     */
    public static BarrierType fromValue(int value) {
        for (BarrierType e : BarrierType.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreBarrierType.values()");
    }

    public int getValue() {
        return mValue;
    }
}
