package com.esri.arcgisruntime.internal.jni;

/**
 * Specifies the methods to use in deriving slope values from elevation raster data.
 */
public enum SlopeType {

    /**
     * Input source values are used directly, since they are already defined as slope values.
     */
    NONE(-1),

    /**
     * Slope is strictly determined in degrees, with 0 degrees corresponding to horizontal ground, 45 degrees
     * representing a 1:1 rise:run, and 90 degrees corresponding to vertical sides.
     */
    DEGREE(0),

    /**
     * Slope is determined as a percentage, where 0 percent is horizontal ground and 100 percent is a 1:1 rise:run.
     */
    PERCENTRISE(1),

    /**
     * The percent value is scaled to 0-254.
     */
    SCALED(2);

    /**
     * Codes start at -1, so ordinals do not match the native values and must not replace them.
     */
    private final int mValue;

    /**
     * Valid codes are -1 to 2; for example 1 maps to PERCENTRISE and 3 throws.
     */
    public static SlopeType fromValue(int value) {
        for (SlopeType type : SlopeType.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        throw new UnsupportedOperationException("Value " + value + " not found in CoreSlopeType.values()");
    }

    private SlopeType(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the native code, which is one less than the ordinal for every constant.
     */
    public int getValue() {
        return mValue;
    }
}
