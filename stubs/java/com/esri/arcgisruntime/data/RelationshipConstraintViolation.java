// Stand-in for the engine: how a feature breaks its relationships' rules.
package com.esri.arcgisruntime.data;

public enum RelationshipConstraintViolation {
  NONE, CARDINALITY, ORPHANED
}
