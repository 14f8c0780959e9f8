// Stand-in for the engine: declared only (no map the app loads makes one): a feature layer shown by subtype.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.FeatureTable;

/**
 * Has no getSubtypeSublayers, unlike ArcGIS Runtime's SubtypeFeatureLayer.
 */
public final class SubtypeFeatureLayer extends FeatureLayer {

  public SubtypeFeatureLayer(FeatureTable featureTable) {
    super(featureTable);
  }
}
