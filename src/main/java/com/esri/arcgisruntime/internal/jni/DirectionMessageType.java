package com.esri.arcgisruntime.internal.jni;

/**
 * Enumeration of message types for custom formatting.
 */
public enum DirectionMessageType {
	/**
     * LENGTH.
     */
    LENGTH(0),

    /**
     * TIME.
     */
    TIME(1),

    /**
     * SUMMARY.
     */
    SUMMARY(2),

    /**
     * TIMEWINDOW.
     */
    TIMEWINDOW(3),

    /**
     * VIOLATIONTIME.
     */
    VIOLATIONTIME(4),

    /**
     * WAITTIME.
     */
    WAITTIME(5),

    /**
     * SERVICETIME.
     */
    SERVICETIME(6),

    /**
     * ESTIMATEDARRIVALTIME.
     */
    ESTIMATEDARRIVALTIME(7),

    /**
     * CUMULATIVELENGTH.
     */
    CUMULATIVELENGTH(8),

    /**
     * STREETNAME.
     */
    STREETNAME(9),

    /**
     * ALTERNATIVENAME.
     */
    ALTERNATIVENAME(10),

    /**
     * BRANCH.
     */
    BRANCH(11),

    /**
     * TOWARD.
     */
    TOWARD(12),

    /**
     * CROSSSTREET.
     */
    CROSSSTREET(13),

    /**
     * EXIT.
     */
    EXIT(14);

    /**
     * The codes run 0 to 14 without gaps, from LENGTH up to EXIT, and must match the native
     * values.
     */
    private final int mValue;

    /**
     * private constructor.
     */
    private DirectionMessageType(final int value)
    {
        mValue = value;
    }

    /**
     * Method fromValue.
     * @param value int
     * @return results DirectionMessageType
     * @throws UnsupportedOperationException
     */
    public static DirectionMessageType fromValue(int value) {
        // Linear scan over the 15 constants.
        DirectionMessageType result = null;
        for (DirectionMessageType resultType : values()) {
            if (value == resultType.mValue) {
                result = resultType;
                break;
            }
        }
        if (result == null) {
            // An unmapped message code throws; callers must handle it or send only 0 to 14.
            throw new UnsupportedOperationException("Value " + value + " not found in CoreDirectionMessageType.values()");
        }

        return result;
    }
}
