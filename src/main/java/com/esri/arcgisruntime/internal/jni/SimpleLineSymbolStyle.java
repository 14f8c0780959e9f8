package com.esri.arcgisruntime.internal.jni;

/**
 * Enumerated line style types for a simple line symbol.
 */
public enum SimpleLineSymbolStyle {

    /**
     * Dashed line.
     */
    DASH(0),

    /**
     * Line with alternating dot and dash segments.
     */
    DASHDOT(1),

    /**
     * Line with alternating single dot and double dash segments.
     */
    DASHDOTDOT(2),

    /**
     * Dotted line.
     */
    DOT(3),

    /**
     * No line.
     */
    NULL(4),

    /**
     * Solid (default) line style.
     */
    SOLID(5),

    /**
     * Line with long dashes.
     */
    LONGDASH(6),

    /**
     * Line with alternating long dashes and single dots.
     */
    LONGDASHDOT(7),

    /**
     * Line with short dashes.
     */
    SHORTDASH(8),

    /**
     * Line with alternating short dashes and single dots.
     */
    SHORTDASHDOT(9),

    /**
     * Line with alternating short dashes and double dots.
     */
    SHORTDASHDOTDOT(10),

    /**
     * Dotted line with short dashes.
     */
    SHORTDOT(11);

    private final int mValue;

    /**
     * Valid codes run from 0 to 11; any other value throws instead of defaulting to SOLID.
     */
    public static SimpleLineSymbolStyle fromValue(int value) {
        for (SimpleLineSymbolStyle type : SimpleLineSymbolStyle.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        // Thrown for unknown codes so a mismatch with the native enumeration fails loudly.
        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSimpleLineSymbolStyle.values()");
    }

    private SimpleLineSymbolStyle(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the explicit native code; adding a style must keep existing codes unchanged, since
     * they are matched by value.
     */
    public int getValue() {
        return mValue;
    }
}
