/*
 * Enum tying eighteen basemap styles to consecutive integers 0 through 17, with a first group
 * ending at OPENSTREETMAP (8) and a group of VECTOR-suffixed names starting at 9.
 */
package com.esri.arcgisruntime.internal.jni;

public enum BasemapLegacyStyle {
    IMAGERY(0),
    IMAGERYWITHLABELS(1),
    STREETS(2),
    TOPOGRAPHIC(3),
    TERRAINWITHLABELS(4),
    LIGHTGRAYCANVAS(5),
    NATIONALGEOGRAPHIC(6),
    OCEANS(7),
    OPENSTREETMAP(8),

    IMAGERYWITHLABELSVECTOR(9),
    STREETSVECTOR(10),
    TOPOGRAPHICVECTOR(11),
    TERRAINWITHLABELSVECTOR(12),
    LIGHTGRAYCANVASVECTOR(13),
    NAVIGATIONVECTOR(14),
    STREETSNIGHTVECTOR(15),
    STREETSWITHRELIEFVECTOR(16),
    DARKGRAYCANVASVECTOR(17);

    private final int mValue;

    BasemapLegacyStyle(int value) {
        mValue = value;
    }

    /**
     * The enum exposes only this constant-to-integer direction, with no lookup from an integer
     * back to a constant.
     */
    public int getValue() {
        return mValue;
    }
}
