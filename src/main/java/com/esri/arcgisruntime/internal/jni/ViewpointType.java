/*
 * Enum giving viewpoint kinds fixed integers, including -1 for UNKNOWN, convertible both ways
 * through getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * An enumeration of viewpoint types.
 */
public enum ViewpointType {
    UNKNOWN(-1),
    CENTERANDSCALE(0),
    BOUNDINGGEOMETRY(1);

    private final int mValue;

    ViewpointType(int value) {
        mValue = value;
    }

    /**
     * fromValue(-1) returns UNKNOWN rather than throwing; fromValue(1) returns BOUNDINGGEOMETRY,
     * and 2 throws.
     */
    public static ViewpointType fromValue(int value) {
        for (ViewpointType e : ViewpointType.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreViewpointType.values()");
    }

    public int getValue() {
        return mValue;
    }
}
