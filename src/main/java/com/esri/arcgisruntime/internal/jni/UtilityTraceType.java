/*
 * Enum numbering seven trace types 0 to 6, with getValue and fromValue converting between constant
 * and integer.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTraceType {
    CONNECTED(0),
    SUBNETWORK(1),
    UPSTREAM(2),
    DOWNSTREAM(3),
    ISOLATION(4),
    LOOPS(5),
    SHORTESTPATH(6);

    private final int mValue;

    UtilityTraceType(int value) {
        mValue = value;
    }

    /**
     * Scans constants in declaration order; fromValue(4) returns ISOLATION, while fromValue(7)
     * throws UnsupportedOperationException.
     */
    public static UtilityTraceType fromValue(int value) {
        for (UtilityTraceType e : UtilityTraceType.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTraceType.values()");
    }

    public int getValue() {
        return mValue;
    }
}
