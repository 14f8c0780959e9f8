package com.esri.arcgisruntime.internal.jni;

/**
 * Enumerated marker (point) style types for a simple marker symbol.
 */
public enum SimpleMarkerSymbolStyle {

    /**
     * Circular marker.
     */
    CIRCLE(0),

    /**
     * Cross-shaped marker.
     */
    CROSS(1),

    /**
     * Diamond-shaped marker.
     */
    DIAMOND(2),

    /**
     * Rectangular marker.
     */
    SQUARE(3),

    /**
     * Triangular marker.
     */
    TRIANGLE(4),

    /**
     * X-shaped marker.
     */
    X(5);

    private final int mValue;

    /**
     * Accepts codes 0 to 5; any other code throws instead of returning null.
     */
    public static SimpleMarkerSymbolStyle fromValue(int value) {
        for (SimpleMarkerSymbolStyle type : SimpleMarkerSymbolStyle.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSimpleMarkerSymbolStyle.values()");
    }

    private SimpleMarkerSymbolStyle(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the native code for this marker style, not its ordinal.
     */
    public int getValue() {
        return mValue;
    }
}
