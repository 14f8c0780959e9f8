// Stand-in for the engine: the features of one layer (or, for a group layer, the results of its children) found
// around a screen point by a map view.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.popup.Popup;

import java.util.Collections;
import java.util.List;

public final class IdentifyLayerResult {
  private final LayerContent mLayerContent;
  private final List<GeoElement> mElements;
  private final List<Popup> mPopups;
  private final List<IdentifyLayerResult> mSublayerResults;
  private final ArcGISRuntimeException mError;

  IdentifyLayerResult(LayerContent layerContent, List<GeoElement> elements, List<Popup> popups,
      List<IdentifyLayerResult> sublayerResults, ArcGISRuntimeException error) {
    mLayerContent = layerContent;
    mElements = Collections.unmodifiableList(elements);
    mPopups = Collections.unmodifiableList(popups);
    mSublayerResults = Collections.unmodifiableList(sublayerResults);
    mError = error;
  }

  public LayerContent getLayerContent() {
    return mLayerContent;
  }

  public List<GeoElement> getElements() {
    return mElements;
  }

  public List<Popup> getPopups() {
    return mPopups;
  }

  public List<IdentifyLayerResult> getSublayerResults() {
    return mSublayerResults;
  }

  /**
   * Why the identify of this layer failed, or null.
   */
  public ArcGISRuntimeException getError() {
    return mError;
  }
}
