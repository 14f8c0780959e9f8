/*
 * Enum numbering four vertical alignments 0 to 3, with getValue and fromValue converting between
 * constant and integer.
 */
package com.esri.arcgisruntime.internal.jni;

public enum VerticalAlignment {
    BASELINE(0),
    BOTTOM(1),
    MIDDLE(2),
    TOP(3);

    private final int mValue;

    VerticalAlignment(int value) {
        mValue = value;
    }

    /**
     * fromValue(2) returns MIDDLE; 4 or any other unmatched integer throws
     * UnsupportedOperationException.
     */
    public static VerticalAlignment fromValue(int value) {
        for (VerticalAlignment e : VerticalAlignment.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreVerticalAlignment.values()");
    }

    public int getValue() {
        return mValue;
    }
}
