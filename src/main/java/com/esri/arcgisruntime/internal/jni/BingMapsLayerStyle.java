/*
 * Enum giving four layer styles fixed integers, convertible both ways with getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum BingMapsLayerStyle {
    /**
     * UNKNOWN holds -1, so fromValue(-1) returns it instead of throwing, and each constant's value
     * is one less than its ordinal.
     */
    UNKNOWN(-1),
    AERIAL(0),
    HYBRID(1),
    ROAD(2);

    private final int mValue;

    BingMapsLayerStyle(int value) {
        mValue = value;
    }

    public static BingMapsLayerStyle fromValue(int value) {
        for (BingMapsLayerStyle e : BingMapsLayerStyle.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreBingMapsLayerStyle.values()");
    }

    public int getValue() {
        return mValue;
    }
}
