// Stand-in for the engine: a set of features with their fields, geometry type and spatial reference.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.List;

public interface FeatureSet extends Iterable<Feature> {

  List<Field> getFields();

  GeometryType getGeometryType();

  SpatialReference getSpatialReference();
}
