// Stand-in for the engine: the LayerContent part of a sublayer under another name (the same job as
// internal.content.LayerContentInner); a map service sublayer keeps its visibility and legend flags in its core content
// layer.
package com.esri.arcgisruntime.internal.layers;

import com.esri.arcgisruntime.internal.jni.CoreArcGISSublayer;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.layers.LayerContent;

public class LayerContentInner extends com.esri.arcgisruntime.internal.content.LayerContentInner {
  public LayerContentInner(LayerContent owner, CoreLayer coreLayer) {
    super(owner, coreLayer);
  }

  public LayerContentInner(LayerContent owner, CoreArcGISSublayer coreSublayer) {
    super(owner, coreSublayer.getContent());
  }
}
