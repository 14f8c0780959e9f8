/*
 * Enum giving four trace condition kinds the integers 0 through 3, with fromValue converting an
 * integer back to its constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTraceConditionType {
    UTILITYNETWORKATTRIBUTECOMPARISON(0),
    UTILITYCATEGORYCOMPARISON(1),
    UTILITYTRACEANDCONDITION(2),
    UTILITYTRACEORCONDITION(3);

    private final int mValue;

    UtilityTraceConditionType(int value) {
        mValue = value;
    }

    /**
     * Reads the private field directly; fromValue(3) returns UTILITYTRACEORCONDITION, while
     * fromValue(4) throws UnsupportedOperationException.
     */
    public static UtilityTraceConditionType fromValue(int value) {
        for (UtilityTraceConditionType e : UtilityTraceConditionType.values()) {
            if (value == e.mValue) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTraceConditionType.values()");
    }
}
