/*
 * Enum numbering three traversability scopes 0 to 2, convertible both ways through getValue and
 * fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTraversabilityScope {
    JUNCTIONSANDEDGES(0),
    JUNCTIONS(1),
    EDGES(2);

    private final int mValue;

    UtilityTraversabilityScope(int value) {
        mValue = value;
    }

    /**
     * fromValue(0) returns JUNCTIONSANDEDGES; negative integers or values above 2 throw
     * UnsupportedOperationException.
     */
    public static UtilityTraversabilityScope fromValue(int value) {
        for (UtilityTraversabilityScope e : UtilityTraversabilityScope.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTraversabilityScope.values()");
    }

    public int getValue() {
        return mValue;
    }
}
