package com.esri.arcgisruntime.internal.jni;

/**
 * Enumeration of possible marker styles that can be used by the arrow markers applied to ends of a line.
 */
public enum SimpleLineSymbolMarkerStyle {

    /**
     * No markers will be drawn on the line.
     */
    NONE(0),

    /**
     * Arrows will be drawn on the line.
     */
    ARROW(1);

    private final int mValue;

    /**
     * Only 0 and 1 are valid; any other code throws rather than defaulting to NONE.
     */
    public static SimpleLineSymbolMarkerStyle fromValue(int value) {
        for (SimpleLineSymbolMarkerStyle type : SimpleLineSymbolMarkerStyle.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSimpleLineSymbolMarkerStyle.values()");
    }

    private SimpleLineSymbolMarkerStyle(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the native code for this style, used when passing the style to native code.
     */
    public int getValue() {
        return mValue;
    }
}
