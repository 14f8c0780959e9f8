/*
 * Enum of sixteen units, each tied to a consecutive integer from 0 (UNKNOWN) to 15 (DAYS), with
 * fromValue turning an integer back into its constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum AttributeUnit {
    UNKNOWN(0),
    INCHES(1),
    FEET(2),
    YARDS(3),
    MILES(4),
    MILLIMETERS(5),
    CENTIMETERS(6),
    DECIMETERS(7),
    METERS(8),
    KILOMETERS(9),
    NAUTICALMILES(10),
    DECIMALDEGREES(11),
    SECONDS(12),
    MINUTES(13),
    HOURS(14),
    DAYS(15);

    private final int mValue;

    AttributeUnit(int value) {
            mValue = value;
        }

    /**
     * Compares the private field directly, so fromValue(8) returns METERS, while 16 or -1 throw
     * UnsupportedOperationException.
     */
    public static AttributeUnit fromValue(int value) {
        for (AttributeUnit e : AttributeUnit.values()) {
            if (value == e.mValue) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreAttributeUnit.values()");
    }
}
