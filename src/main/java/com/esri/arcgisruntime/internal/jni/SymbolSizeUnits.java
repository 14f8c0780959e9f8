package com.esri.arcgisruntime.internal.jni;

/**
 * Specifies the size unit of the symbol in a scene view.
 */
public enum SymbolSizeUnits {
    /**
     * Symbol unit is in Device Independent Pixels.
     */
    DIPS(0),

    /**
     * Symbol unit is in world unit meter.
     */
    METERS(1);

    private final int mValue;

    /**
     * Only 0 and 1 are valid; any other code throws.
     */
    public static SymbolSizeUnits fromValue(int value) {
        for (SymbolSizeUnits type : SymbolSizeUnits.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSymbolSizeUnits.values()");
    }

    private SymbolSizeUnits(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the native code for this unit.
     */
    public int getValue() {
        return mValue;
    }
}
