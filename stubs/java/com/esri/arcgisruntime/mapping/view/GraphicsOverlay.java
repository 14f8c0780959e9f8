// Stand-in for the engine: a graphics overlay: the graphics a map view shows above its map (held, never drawn),
// their selection, and the extent they cover.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.ListenableListImpl;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.List;

public final class GraphicsOverlay {

  /**
   * How a renderer would draw the graphics; the stand-in draws none and only holds it.
   */
  public enum RenderingMode {
    DYNAMIC,
    STATIC
  }

  private final RenderingMode mRenderingMode;
  private final ListenableList<Graphic> mGraphics = new ListenableListImpl<Graphic>(null, new CoreVector()) {
    @Override
    public void add(int index, Graphic element) {
      // Unlike ArcGIS Runtime, which throws when a graphic already owned by another overlay is
      // added, this stub only points the graphic at this overlay.
      super.add(index, element);
      element.setGraphicsOverlay(GraphicsOverlay.this);
    }

    @Override
    public Graphic remove(int index) {
      Graphic removed = super.remove(index);
      removed.setGraphicsOverlay(null);
      return removed;
    }
  };
  private boolean mVisible = true;

  public GraphicsOverlay() {
    this(RenderingMode.DYNAMIC);
  }

  public GraphicsOverlay(RenderingMode renderingMode) {
    mRenderingMode = renderingMode;
  }

  public RenderingMode getRenderingMode() {
    return mRenderingMode;
  }

  public ListenableList<Graphic> getGraphics() {
    return mGraphics;
  }

  public boolean isVisible() {
    return mVisible;
  }

  public void setVisible(boolean visible) {
    mVisible = visible;
  }

  /**
   * The extent of the graphics' geometries, in the spatial reference of the first one; null when no graphic has a
   * geometry.
   */
  public Envelope getExtent() {
    EnvelopeBuilder builder = null;
    for (Graphic graphic : mGraphics) {
      Geometry geometry = graphic.getGeometry();
      if (geometry == null || geometry.isEmpty()) {
        continue;
      }
      if (builder == null) {
        builder = new EnvelopeBuilder(geometry.getSpatialReference());
      }
      Geometry projected = builder.getSpatialReference() != null && geometry.getSpatialReference() != null
          ? GeometryEngine.project(geometry, builder.getSpatialReference()) : geometry;
      builder.unionOf(projected.getExtent());
    }
    return builder != null ? builder.toGeometry() : null;
  }

  public void selectGraphics(Iterable<Graphic> graphics) {
    for (Graphic graphic : graphics) {
      graphic.setSelected(true);
    }
  }

  public void unselectGraphics(Iterable<Graphic> graphics) {
    for (Graphic graphic : graphics) {
      graphic.setSelected(false);
    }
  }

  public void clearSelection() {
    unselectGraphics(mGraphics);
  }

  public List<Graphic> getSelectedGraphics() {
    List<Graphic> selected = new ArrayList<>();
    for (Graphic graphic : mGraphics) {
      if (graphic.isSelected()) {
        selected.add(graphic);
      }
    }
    return selected;
  }
}
