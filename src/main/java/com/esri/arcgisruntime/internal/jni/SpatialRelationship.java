package com.esri.arcgisruntime.internal.jni;

/**
 * Specifies the set of spatial operations that can be performed on two geometries.
 */
public enum SpatialRelationship {
    /**
     * Unknown relationship type.
     */
    UNKNOWN(-1),

    /**
     * The two geometries satisfy a custom relation.
     */
    RELATE(0),

    /**
     * The two geometries are topologically equal.
     */
    EQUALS(1),

    /**
     * The two geometries are disjoint (do not share any points in common, they do not intersect).
     */
    DISJOINT(2),

    /**
     * The two geometries intersect (not disjoint).
     */
    INTERSECTS(3),

    /**
     * The two geometries touch.
     */
    TOUCHES(4),

    /**
     * The two geometries cross (certain geometry combinations only.)
     */
    CROSSES(5),

    /**
     * The target geometry falls entirely within the specified geometry.
     */
    WITHIN(6),

    /**
     * The target geometry entirely contains the specified geometry.
     */
    CONTAINS(7),

    /**
     * The two geometries overlap (applicable to polygons and multipoints).
     */
    OVERLAPS(8),

    /**
     * The two geometries' envelope intersect
     */
    ENVELOPEINTERSECTS(9),

    /**
     * The two geometries' envelope and index intersect
     */
    INDEXINTERSECTS(10);

    /**
     * Codes start at -1 for UNKNOWN, so each value is one less than its ordinal.
     */
    private final int mValue;

    /**
     * Valid codes are -1 to 10; an unlisted code throws instead of mapping to UNKNOWN, which must
     * be sent as -1 explicitly.
     */
    public static SpatialRelationship fromValue(int value) {
        for (SpatialRelationship type : SpatialRelationship.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        // The message names the native enumeration to help trace a code that has no Java constant.
        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSpatialRelationship.values()");
    }

    private SpatialRelationship(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the native code, not the ordinal; for example INDEXINTERSECTS has ordinal 11 and
     * code 10.
     */
    public int getValue() {
        return mValue;
    }
}
