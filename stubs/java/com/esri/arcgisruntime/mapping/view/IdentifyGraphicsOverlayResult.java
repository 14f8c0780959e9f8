// Stand-in for the engine: the graphics of one overlay found around a screen point by a map view.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.util.Collections;
import java.util.List;

public final class IdentifyGraphicsOverlayResult {

  private final GraphicsOverlay mGraphicsOverlay;
  private final List<Graphic> mGraphics;
  private final ArcGISRuntimeException mError;

  IdentifyGraphicsOverlayResult(GraphicsOverlay graphicsOverlay, List<Graphic> graphics,
      ArcGISRuntimeException error) {
    mGraphicsOverlay = graphicsOverlay;
    mGraphics = Collections.unmodifiableList(graphics);
    mError = error;
  }

  public GraphicsOverlay getGraphicsOverlay() {
    return mGraphicsOverlay;
  }

  public List<Graphic> getGraphics() {
    return mGraphics;
  }

  /**
   * Why the identify failed, or null.
   */
  public ArcGISRuntimeException getError() {
    return mError;
  }
}
