// Stand-in for the engine: the core side of a popup media (an image or chart): its title, caption, type and value.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.mapping.popup.PopupMedia;

public class CorePopupMedia extends CoreNativeObject {

  private String mTitle;
  private String mCaption;
  private PopupMedia.Type mType = PopupMedia.Type.UNKNOWN;
  private CorePopupMediaValue mValue;

  public static CorePopupMedia fromHandle(long handle) {
    return fromHandle(handle, CorePopupMedia.class);
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public String getCaption() {
    return mCaption;
  }

  public void setCaption(String caption) {
    mCaption = caption;
  }

  public PopupMedia.Type getType() {
    return mType;
  }

  public void setType(PopupMedia.Type type) {
    mType = type;
  }

  public CorePopupMediaValue getValue() {
    return mValue;
  }

  public void setValue(CorePopupMediaValue value) {
    mValue = value;
  }
}
