package com.esri.arcgisruntime.internal.jni;

/**
 * Indicates how the input times for a solve should be considered.
 */
public enum StartTimeUsage {

    /**
     * Use the input times as departure times.
     */
    DEPARTURETIME(0),

    /**
     * Use the input times as arrival times.
     */
    ARRIVALTIME(1);

    private final int mValue;

    /**
     * Only 0 and 1 are valid; anything else throws.
     */
    public static StartTimeUsage fromValue(int value) {
        for (StartTimeUsage type : StartTimeUsage.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreStartTimeUsage.values()");
    }

    private StartTimeUsage(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the native code for this time usage.
     */
    public int getValue() {
        return mValue;
    }
}
