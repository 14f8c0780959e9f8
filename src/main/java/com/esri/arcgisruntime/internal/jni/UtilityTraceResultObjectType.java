/*
 * Enum of three trace result object kinds numbered 0 to 2, with fromValue mapping an integer back
 * to its constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTraceResultObjectType {
    UTILITYELEMENTTRACERESULT(0),
    UTILITYFUNCTIONTRACERESULT(1),
    UTILITYGEOMETRYTRACERESULT(2);

    private final int mValue;

    UtilityTraceResultObjectType(int value) {
        mValue = value;
    }

    /**
     * fromValue(2) returns UTILITYGEOMETRYTRACERESULT; any integer outside 0 to 2 throws
     * UnsupportedOperationException.
     */
    public static UtilityTraceResultObjectType fromValue(int value) {
        for (UtilityTraceResultObjectType e : UtilityTraceResultObjectType.values()) {
            if (value == e.mValue) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTraceResultObjectType.values()");
    }
}
