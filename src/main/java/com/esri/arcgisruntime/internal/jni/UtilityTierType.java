/*
 * Two-constant enum numbered from 1, with fromValue mapping an integer to its constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTierType {
    HIERARCHICAL(1),
    PARTITIONED(2);

    private final int mValue;

    UtilityTierType(int value) {
        mValue = value;
    }

    /**
     * fromValue(2) returns PARTITIONED; 0 or any other unmatched integer throws.
     */
    public static UtilityTierType fromValue(int value) {
        for (UtilityTierType e : UtilityTierType.values()) {
            if (value == e.mValue) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTierType.values()");
    }
}
