/*
 * Gives each sublayer source kind an integer code: UNKNOWN holds -1 and the rest 0 to 4. fromValue
 * maps a code back by scanning values().
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Enumerates all concrete sublayer source types.
 */
public enum SublayerSourceType {
    UNKNOWN(-1),
    MAPSUBLAYERSOURCE(0),
    TABLEQUERYSUBLAYERSOURCE(1),
    TABLEJOINSUBLAYERSOURCE(2),
    TABLESUBLAYERSOURCE(3),
    RASTERSUBLAYERSOURCE(4);

    private final int mValue;

    SublayerSourceType(int mValue) {
        this.mValue = mValue;
    }

    public static SublayerSourceType fromValue(int value) {
        for (SublayerSourceType type : SublayerSourceType.values()) {
            if (value == type.mValue) {
                return type;
            }
        }
        // A code with no matching constant, such as 5, throws here instead of falling back to
        // UNKNOWN.
        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSublayerSourceType.values()");
    }
}
