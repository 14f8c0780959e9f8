/*
 * Enum giving six trace function kinds the integers 1 through 6, convertible both ways through
 * getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTraceFunctionType {
    ADD(1),
    AVERAGE(2),
    COUNT(3),
    MAX(4),
    MIN(5),
    SUBTRACT(6);

    private final int mValue;

    UtilityTraceFunctionType(int value) {
        mValue = value;
    }

    /**
     * Numbering starts at 1, so fromValue(0) throws, while fromValue(4) returns MAX.
     */
    public static UtilityTraceFunctionType fromValue(int value) {
        for (UtilityTraceFunctionType e : UtilityTraceFunctionType.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTraceFunctionType.values()");
    }

    public int getValue() {
        return mValue;
    }
}
