/*
 * Enum numbering three access levels 0 to 2, with getValue and fromValue converting both ways.
 */
package com.esri.arcgisruntime.internal.jni;

public enum VersionAccess {
    PUBLIC(0),
    PROTECTED(1),
    PRIVATE(2);

    private final int mValue;

    VersionAccess(int value) {
        mValue = value;
    }

    /**
     * fromValue(2) returns PRIVATE; any unmatched integer throws UnsupportedOperationException.
     */
    public static VersionAccess fromValue(int value) {
        for (VersionAccess e : VersionAccess.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreVersionAccess.values()");
    }

    public int getValue() {
        return mValue;
    }
}
