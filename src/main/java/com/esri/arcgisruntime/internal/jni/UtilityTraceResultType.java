/*
 * Enum numbering three trace result types 0 to 2, convertible both ways with getValue and
 * fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTraceResultType {
    ELEMENTS(0),
    FUNCTIONOUTPUTS(1),
    GEOMETRY(2);

    private final int mValue;

    UtilityTraceResultType(int value) {
        mValue = value;
    }

    /**
     * fromValue(1) returns FUNCTIONOUTPUTS; any other unmatched integer throws
     * UnsupportedOperationException.
     */
    public static UtilityTraceResultType fromValue(int value) {
        for (UtilityTraceResultType e : UtilityTraceResultType.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTraceResultType.values()");
    }

    public int getValue() {
        return mValue;
    }
}
