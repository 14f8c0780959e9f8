package com.esri.arcgisruntime.internal.jni;

/**
 * Line style of the stroke symbol layer.
 */
public enum StrokeSymbolLayerLineStyle3D {
    /**
     * The line appears as a solid tube.
     */
    TUBE(0),

    /**
     * The line appears as a strip.
     */
    STRIP(1);

    private final int mValue;

    /**
     * Only 0 and 1 are valid; any other code throws.
     */
    public static StrokeSymbolLayerLineStyle3D fromValue(int value) {
        for (StrokeSymbolLayerLineStyle3D type : StrokeSymbolLayerLineStyle3D.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreStrokeSymbolLayerLineStyle3D.values()");
    }

    private StrokeSymbolLayerLineStyle3D(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the native code for this line style.
     */
    public int getValue() {
        return mValue;
    }
}
