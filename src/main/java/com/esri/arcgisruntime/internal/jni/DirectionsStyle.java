package com.esri.arcgisruntime.internal.jni;

/**
 * Enumeration of possible directions styles.
 */
public enum DirectionsStyle {
	/**
     * DESKTOP.
     */
    DESKTOP(0),

    /**
     * NAVIGATION.
     */
    NAVIGATION(1),

    /**
     * CAMPUS.
     */
    CAMPUS(2);

    /**
     * DESKTOP is 0, NAVIGATION 1 and CAMPUS 2, matching the native codes.
     */
    private final int mValue;

    /**
     * Constructor.
     */
    private DirectionsStyle(final int value)
    {
        mValue = value;
    }

    /**
     * Use this method to convert integers into enums.
     * Method fromValue.
     * @param value int
     * @return results DirectionsStyle
     * @throws UnsupportedOperationException
     */
    public static DirectionsStyle fromValue(int value) {
        // Converts a native code back to a constant by linear search.
        DirectionsStyle result = null;
        for (DirectionsStyle resultType : values()) {
            if (value == resultType.mValue) {
                result = resultType;
                break;
            }
        }

        if (result == null) {
            // A code outside 0..2 throws instead of defaulting.
            throw new UnsupportedOperationException("Value " + value + " not found in CoreDirectionsStyle.values()");
        }

        return result;
    }

    /**
     * @return the int that corresponds to this enum type.
     */
    public int getValue() {
        // The value passed to native code for this style.
        return mValue;
    }
}
