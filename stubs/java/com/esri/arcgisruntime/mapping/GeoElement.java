// Stand-in for the engine: an element with attributes and a geometry (a feature, a graphic).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.Map;

public interface GeoElement {

  Map<String, Object> getAttributes();

  Geometry getGeometry();

  void setGeometry(Geometry geometry);

  /**
   * Where a callout for the element shows when it is tapped at the point: at the tap point.
   */
  default com.esri.arcgisruntime.geometry.Point computeCalloutLocation(com.esri.arcgisruntime.geometry.Point tapPoint,
      com.esri.arcgisruntime.mapping.view.MapView mapView) {
    // mapView is ignored here; ArcGIS Runtime derives the location from the geometry.
    return tapPoint;
  }
}
