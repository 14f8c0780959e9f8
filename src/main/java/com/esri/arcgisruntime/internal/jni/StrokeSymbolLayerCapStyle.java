package com.esri.arcgisruntime.internal.jni;

/**
 * Cap style of the stroke symbol layer.
 */
public enum StrokeSymbolLayerCapStyle {
    /**
     * The cap ends at the end of line.
     */
    BUTT(0),

    /**
     * The cap is a semi circle outside the end of line.
     */
    ROUND(1),

    /**
     * The cap is half a square outside the end of line.
     */
    SQUARE(2);

    private final int mValue;

    /**
     * Accepts codes 0 to 2; an unknown code throws rather than defaulting to BUTT.
     */
    public static StrokeSymbolLayerCapStyle fromValue(int value) {
        for (StrokeSymbolLayerCapStyle type : StrokeSymbolLayerCapStyle.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreStrokeSymbolLayerCapStyle.values()");
    }

    private StrokeSymbolLayerCapStyle(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the native code for this cap style.
     */
    public int getValue() {
        return mValue;
    }
}
