/*
 * Gives each sublayer type an integer code: UNKNOWN holds -1 and the others 0 to 2. fromValue
 * turns a code back into its constant by a linear scan.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The ArcGISSublayerType enumerates all possible concrete ArcGIS sublayer type.
 */
public enum ArcGISSublayerType {
    UNKNOWN(-1),
    ARCGISMAPIMAGESUBLAYER(0),
    ARCGISTILEDSUBLAYER(1),
    SUBTYPESUBLAYER(2);

    private final int mValue;

    ArcGISSublayerType(int mValue) {
        this.mValue = mValue;
    }

    public static ArcGISSublayerType fromValue(int value) {
        for (ArcGISSublayerType type : ArcGISSublayerType.values()) {
            if (value == type.mValue) {
                return type;
            }
        }
        // A code with no matching constant ends up here. For example, fromValue(3) throws rather
        // than returning UNKNOWN.
        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreArcGISSublayerType.values()");
    }
}
