// Stand-in for the engine: the layer info of a feature service layer, as its table loaded it.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreArcGISFeatureLayerInfo;

/**
 * Only wraps the core object; the engine's class also exposes layer properties.
 */
public final class ArcGISFeatureLayerInfo {

  private final CoreArcGISFeatureLayerInfo mCoreLayerInfo;

  private ArcGISFeatureLayerInfo(CoreArcGISFeatureLayerInfo coreLayerInfo) {
    mCoreLayerInfo = coreLayerInfo;
  }

  public static ArcGISFeatureLayerInfo createFromInternal(CoreArcGISFeatureLayerInfo coreLayerInfo) {
    return coreLayerInfo != null ? new ArcGISFeatureLayerInfo(coreLayerInfo) : null;
  }

  public CoreArcGISFeatureLayerInfo getInternal() {
    return mCoreLayerInfo;
  }
}
