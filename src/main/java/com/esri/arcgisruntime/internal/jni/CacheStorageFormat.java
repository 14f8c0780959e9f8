/*
 * Enum assigning four cache storage formats the integers -1 to 2, with fromValue for reverse
 * lookup.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CacheStorageFormat {
    UNKNOWN(-1),
    COMPACT(0),
    COMPACTV2(1),
    EXPLODED(2);

    private final int mValue;

    CacheStorageFormat(int value) {
        mValue = value;
    }

    /**
     * fromValue(1) returns COMPACTV2; values outside -1 to 2 throw UnsupportedOperationException.
     */
    public static CacheStorageFormat fromValue(int value) {
        for (CacheStorageFormat e : CacheStorageFormat.values()) {
            if (value == e.mValue) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreCacheStorageFormat.values()");
    }
}
