// Stand-in for the engine: a core enum (the spatial relationship of a query's geometry to the features).
package com.esri.arcgisruntime.internal.jni;

public enum CoreSpatialRelationship {
  UNKNOWN, RELATE, EQUALS, DISJOINT, INTERSECTS, TOUCHES, CROSSES, WITHIN, CONTAINS, OVERLAPS, ENVELOPEINTERSECTS,
  INDEXINTERSECTS
}
