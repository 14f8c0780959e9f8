// Stand-in for the engine: the core side of a popup media's value (its source URL and link).
package com.esri.arcgisruntime.internal.jni;

public class CorePopupMediaValue extends CoreNativeObject {

  private String mSourceUrl;
  private String mLinkUrl;

  public static CorePopupMediaValue fromHandle(long handle) {
    return fromHandle(handle, CorePopupMediaValue.class);
  }

  public String getSourceUrl() {
    return mSourceUrl;
  }

  public void setSourceUrl(String sourceUrl) {
    mSourceUrl = sourceUrl;
  }

  public String getLinkUrl() {
    return mLinkUrl;
  }

  public void setLinkUrl(String linkUrl) {
    mLinkUrl = linkUrl;
  }
}
