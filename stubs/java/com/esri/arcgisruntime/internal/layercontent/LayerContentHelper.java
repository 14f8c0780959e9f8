// Stand-in for the engine: the LayerContent part of a sublayer under another name (the same job as
// internal.content.LayerContentInner).
package com.esri.arcgisruntime.internal.layercontent;

import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.layers.LayerContent;

public class LayerContentHelper extends com.esri.arcgisruntime.internal.content.LayerContentInner {
  public LayerContentHelper(LayerContent owner, CoreLayer coreLayer) {
    super(owner, coreLayer);
  }
}
