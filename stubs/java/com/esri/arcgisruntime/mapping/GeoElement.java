// Stand-in for the engine: an element with attributes and a geometry (a feature, a graphic).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.Map;

public interface GeoElement {

  Map<String, Object> getAttributes();

  Geometry getGeometry();
}
