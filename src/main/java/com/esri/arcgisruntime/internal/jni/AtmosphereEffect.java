/*
 * Enum giving three atmosphere settings fixed integers, with getValue for constant-to-integer and
 * fromValue for integer-to-constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum AtmosphereEffect {
    NONE(0),
    HORIZONONLY(1),
    REALISTIC(2);

    private final int mValue;

    AtmosphereEffect(int value) {
        mValue = value;
    }

    /**
     * Scans values() in declaration order, comparing each getValue; fromValue(2) returns
     * REALISTIC, while fromValue(3) throws UnsupportedOperationException.
     */
    public static AtmosphereEffect fromValue(int value) {
        for (AtmosphereEffect e : AtmosphereEffect.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreAtmosphereEffect.values()");
    }

    public int getValue() {
        return mValue;
    }
}
