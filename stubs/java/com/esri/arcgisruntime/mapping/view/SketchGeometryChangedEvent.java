// Stand-in for the engine: a change of a sketch editor's geometry.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.EventObject;

public final class SketchGeometryChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final transient Geometry mGeometry;

  SketchGeometryChangedEvent(SketchEditor source, Geometry geometry) {
    super(source);
    mGeometry = geometry;
  }

  @Override
  public SketchEditor getSource() {
    return (SketchEditor) super.getSource();
  }

  public Geometry getGeometry() {
    return mGeometry;
  }
}
