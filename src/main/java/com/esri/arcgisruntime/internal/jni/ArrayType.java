/*
 * Enum pairing each array kind with a fixed integer; fromValue maps an integer back to its
 * constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ArrayType {
    ARRAY(0),
    ARRAYOBSERVABLE(1);

    private final int mValue;

    ArrayType(int value) {
        mValue = value;
    }

    public static ArrayType fromValue(int value) {
        for (ArrayType e : ArrayType.values()) {
            if (value == e.mValue) {
                return e;
            }
        }
        // Any integer other than 0 or 1 reaches this throw.
        throw new UnsupportedOperationException("Value " + value + " not found in CoreArrayType.values()");
    }
}
