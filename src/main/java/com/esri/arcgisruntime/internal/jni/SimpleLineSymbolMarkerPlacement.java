package com.esri.arcgisruntime.internal.jni;

/**
 * Enumerates the marker placements for ends of a line.
 */
public enum SimpleLineSymbolMarkerPlacement {

    /**
     * Place markers only at the beginning of the line.
     */
    BEGIN(0),

    /**
     * Place markers only at the end of the line.
     */
    END(1),

    /**
     * Place markers at both the beginning and end of the line.
     */
    BEGINANDEND(2);

    private final int mValue;

    /**
     * Maps a native code back to its constant; only 0, 1 and 2 are accepted, anything else throws.
     */
    public static SimpleLineSymbolMarkerPlacement fromValue(int value) {
        for (SimpleLineSymbolMarkerPlacement type : SimpleLineSymbolMarkerPlacement.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSimpleLineSymbolMarkerPlacement.values()");
    }

    private SimpleLineSymbolMarkerPlacement(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the native code, which matches the ordinal here only because constants are declared
     * in code order.
     */
    public int getValue() {
        return mValue;
    }
}
