package com.esri.arcgisruntime.internal.jni;

/**
 * Enumerated fill style types for a simple fill symbol.
 */
public enum SimpleFillSymbolStyle {

    /**
     * Fill with diagonal lines from bottom left to top right.
     */
    BACKWARDDIAGONAL(0),

    /**
     * Fill with horizontal and vertical lines.
     */
    CROSS(1),

    /**
     * Fill with diagonal lines from top left to bottom right and from bottom left to top right.
     */
    DIAGONALCROSS(2),

    /**
     * Fill with diagonal lines from top left to bottom right.
     */
    FORWARDDIAGONAL(3),

    /**
     * Fill with horizontal lines.
     */
    HORIZONTAL(4),

    /**
     * No fill.
     */
    NULL(5),

    /**
     * Fill with specified (default) color.
     */
    SOLID(6),

    /**
     * Fill with vertical lines.
     */
    VERTICAL(7);

    private final int mValue;

    /**
     * Linear search over all constants; the value must be one of the native codes below, or this
     * throws rather than returning null.
     */
    public static SimpleFillSymbolStyle fromValue(int value) {
        for (SimpleFillSymbolStyle type : SimpleFillSymbolStyle.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        // The message names the native enumeration so an out-of-range code from native code is
        // easy to trace.
        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSimpleFillSymbolStyle.values()");
    }

    private SimpleFillSymbolStyle(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the code passed to native code, not the ordinal; reordering constants leaves these
     * codes unchanged.
     */
    public int getValue() {
        return mValue;
    }
}
