// Stand-in for the engine: how a popup shows the features related to its element (held).
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupRelatedFeaturesDefinition;

public final class PopupRelatedFeaturesDefinition {

  private final CorePopupRelatedFeaturesDefinition mCoreDefinition;

  private PopupRelatedFeaturesDefinition(CorePopupRelatedFeaturesDefinition coreDefinition) {
    mCoreDefinition = coreDefinition;
  }

  public static PopupRelatedFeaturesDefinition createFromInternal(CorePopupRelatedFeaturesDefinition coreDefinition) {
    return coreDefinition != null ? new PopupRelatedFeaturesDefinition(coreDefinition) : null;
  }

  public CorePopupRelatedFeaturesDefinition getInternal() {
    return mCoreDefinition;
  }
}
