// Stand-in for the engine: the value of a popup media (where its image comes from and where it links to).
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupMediaValue;

public final class PopupMediaValue {

  private final CorePopupMediaValue mCorePopupMediaValue;

  private PopupMediaValue(CorePopupMediaValue corePopupMediaValue) {
    mCorePopupMediaValue = corePopupMediaValue;
  }

  public static PopupMediaValue createFromInternal(CorePopupMediaValue corePopupMediaValue) {
    return corePopupMediaValue != null ? new PopupMediaValue(corePopupMediaValue) : null;
  }

  public CorePopupMediaValue getInternal() {
    return mCorePopupMediaValue;
  }

  public String getSourceUrl() {
    return mCorePopupMediaValue.getSourceUrl();
  }

  public String getLinkUrl() {
    return mCorePopupMediaValue.getLinkUrl();
  }
}
