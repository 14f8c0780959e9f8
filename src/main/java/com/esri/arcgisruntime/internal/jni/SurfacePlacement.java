package com.esri.arcgisruntime.internal.jni;

/**
 * The relationship of symbols to scene elevation surface.
 */
public enum SurfacePlacement {
    /**
     * Elevation is determined by the containing view's elevation surface.
     */
    DRAPED(0),

    /**
     * The Point Symbol is drawn upright relative to view. It is placed on the surface and "faces" the viewing camera.
     * <p>
     * For line symbols, the line is rendered as a series of vertical quads from the viewer to the elevation surface.
     */
  DRAPEDBILLBOARDED(0),

    /**
     * Objects are drawn with absolute elevation values.
     */
    ABSOLUTE(1),

    /**
     * The z values of each vertex in the feature are interpreted as an offset in height from the scene. If this object
     * should overlay other scene objects like roads, buildings, and so on, then the z should be 0. It should not be
     * lower than 0.
     */
    RELATIVE(2),

    /**
     * Objects positioned according to how high they should be above other content in the scene. If this object should
     * overlay other scene objects like roads, buildings, and so on, then the z should be 0. It should not be lower than
     * 0.
     */
    RELATIVETOSCENE(3),

    /**
     * Elevation is determined by the containing view's elevation surface.
     */
    DRAPEDFLAT(4);

    private final int mValue;

    /**
     * Scans constants in declaration order and returns the first one whose code matches.
     */
    public static SurfacePlacement fromValue(int value) {
        for (SurfacePlacement type : SurfacePlacement.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        // Codes outside 0 to 4 have no constant and throw.
        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSurfacePlacement.values()");
    }

    private SurfacePlacement(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the native code for this placement, not the ordinal.
     */
    public int getValue() {
        return mValue;
    }
}
