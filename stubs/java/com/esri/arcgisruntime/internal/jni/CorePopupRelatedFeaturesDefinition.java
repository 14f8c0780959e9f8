// Stand-in for the engine: the core side of how a popup shows related features (held).
package com.esri.arcgisruntime.internal.jni;

public class CorePopupRelatedFeaturesDefinition extends CoreNativeObject {

  public static CorePopupRelatedFeaturesDefinition fromHandle(long handle) {
    return fromHandle(handle, CorePopupRelatedFeaturesDefinition.class);
  }
}
