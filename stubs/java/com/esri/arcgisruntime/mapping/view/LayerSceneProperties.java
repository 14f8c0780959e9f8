// Stand-in for the engine: how a layer is placed in a 3D scene (held; no scene is drawn).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreLayerSceneProperties;

public final class LayerSceneProperties {

  public enum SurfacePlacement {
    DRAPED, ABSOLUTE, RELATIVE, DRAPED_BILLBOARDED, DRAPED_FLAT, RELATIVE_TO_SCENE
  }

  private final CoreLayerSceneProperties mCoreProperties;

  private LayerSceneProperties(CoreLayerSceneProperties coreProperties) {
    mCoreProperties = coreProperties;
  }

  public static LayerSceneProperties createFromInternal(CoreLayerSceneProperties coreProperties) {
    return coreProperties != null ? new LayerSceneProperties(coreProperties) : null;
  }

  public CoreLayerSceneProperties getInternal() {
    return mCoreProperties;
  }
}
