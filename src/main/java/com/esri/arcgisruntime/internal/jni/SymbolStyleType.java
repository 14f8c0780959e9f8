/*
 * Two style kinds coded 0 and 1, plus UNKNOWN at -1. fromValue maps a code back to its constant.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Enumeration of different types of styles.
 */
public enum SymbolStyleType {
    UNKNOWN(-1),
    DICTIONARYSYMBOLSTYLE(0),
    SYMBOLSTYLE(1);

    private final int mValue;

    SymbolStyleType(int mValue) {
        this.mValue = mValue;
    }

    public static SymbolStyleType fromValue(int value) {
        for (SymbolStyleType type : SymbolStyleType.values()) {
            if (value == type.mValue) {
                return type;
            }
        }
        // Codes other than -1, 0 or 1 throw here, for example fromValue(2).
        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSymbolStyleType.values()");
    }
}
