/*
 * Assigns each symbol layer kind an integer code: UNKNOWN holds -1 and the rest 0 to 9 in
 * declaration order. fromValue converts a code back to its constant.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The SymbolLayerType enumerates all possible concrete symbol layer types.
 */
public enum SymbolLayerType {
    UNKNOWN(-1),
    SYMBOLLAYER(0),
    MARKERSYMBOLLAYER(1),
    VECTORMARKERSYMBOLLAYER(2),
    STROKESYMBOLLAYER(3),
    SOLIDSTROKESYMBOLLAYER(4),
    PICTUREMARKERSYMBOLLAYER(5),
    FILLSYMBOLLAYER(6),
    SOLIDFILLSYMBOLLAYER(7),
    PICTUREFILLSYMBOLLAYER(8),
    HATCHFILLSYMBOLLAYER(9);

    private final int mValue;

    SymbolLayerType(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Searches all eleven constants in order, so fromValue(7) returns SOLIDFILLSYMBOLLAYER, while
     * 10 matches none and throws.
     */
    public static SymbolLayerType fromValue(int value) {
        for (SymbolLayerType type : SymbolLayerType.values()) {
            if (value == type.mValue) {
                return type;
            }
        }
        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSymbolLayerType.values()");
    }
}
