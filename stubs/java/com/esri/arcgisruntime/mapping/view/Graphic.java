// Stand-in for the engine: a graphic: a geometry with a symbol and attributes, shown in a graphics overlay (held,
// never drawn), with its selection and visibility.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.HashMap;
import java.util.Map;

public final class Graphic implements GeoElement {

  private final Map<String, Object> mAttributes = new HashMap<>();
  private Geometry mGeometry;
  private Symbol mSymbol;
  private boolean mSelected;
  private boolean mVisible = true;
  private int mZIndex;
  private GraphicsOverlay mGraphicsOverlay;

  public Graphic() {
  }

  public Graphic(Geometry geometry) {
    mGeometry = geometry;
  }

  public Graphic(Geometry geometry, Symbol symbol) {
    mGeometry = geometry;
    mSymbol = symbol;
  }

  public Graphic(Geometry geometry, Map<String, Object> attributes, Symbol symbol) {
    this(geometry, symbol);
    if (attributes != null) {
      mAttributes.putAll(attributes);
    }
  }

  @Override
  public Map<String, Object> getAttributes() {
    return mAttributes;
  }

  @Override
  public Geometry getGeometry() {
    return mGeometry;
  }

  public void setGeometry(Geometry geometry) {
    mGeometry = geometry;
  }

  public Symbol getSymbol() {
    return mSymbol;
  }

  public void setSymbol(Symbol symbol) {
    mSymbol = symbol;
  }

  public boolean isSelected() {
    return mSelected;
  }

  public void setSelected(boolean selected) {
    mSelected = selected;
  }

  public boolean isVisible() {
    return mVisible;
  }

  public void setVisible(boolean visible) {
    mVisible = visible;
  }

  public int getZIndex() {
    return mZIndex;
  }

  public void setZIndex(int zIndex) {
    mZIndex = zIndex;
  }

  /**
   * The overlay the graphic is in, or null.
   */
  public GraphicsOverlay getGraphicsOverlay() {
    return mGraphicsOverlay;
  }

  void setGraphicsOverlay(GraphicsOverlay graphicsOverlay) {
    mGraphicsOverlay = graphicsOverlay;
  }

  /**
   * The stand-in graphic is its own core side (renderers read its attributes through it).
   */
  public Object getInternal() {
    return this;
  }
}
