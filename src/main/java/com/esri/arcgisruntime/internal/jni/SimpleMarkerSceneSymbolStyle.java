/*
 * Lists 3D marker shapes, each tied to an integer code from 0 to 5. getValue yields the code and
 * fromValue turns a code back into its constant.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Enumeration of available 3D marker symbol styles.
 */
public enum SimpleMarkerSceneSymbolStyle {

    /**
     * Cone.
     */
    CONE(0),

    /**
     * Cube.
     */
    CUBE(1),

    /**
     * Cylinder.
     */
    CYLINDER(2),

    /**
     * Diamond.
     */
    DIAMOND(3),

    /**
     * Sphere (default).
     */
    SPHERE(4),

    /**
     * Tetrahedron.
     */
    TETRAHEDRON(5);

    private final int mValue;

    /**
     * Scans values() in declaration order and returns the first constant whose code matches, so
     * fromValue(4) gives SPHERE after five comparisons.
     */
    public static SimpleMarkerSceneSymbolStyle fromValue(int value) {
        for (SimpleMarkerSceneSymbolStyle type : SimpleMarkerSceneSymbolStyle.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSimpleMarkerSceneSymbolStyle.values()");
    }

    private SimpleMarkerSceneSymbolStyle(int mValue) {
        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }
}
