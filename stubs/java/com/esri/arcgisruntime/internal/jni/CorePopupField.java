// Stand-in for the engine: the core side of a popup field: which field it shows, how, and whether it is editable.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.mapping.popup.PopupField;

public class CorePopupField extends CoreNativeObject {

  private String mFieldName;
  private String mLabel;
  private String mTooltip;
  private boolean mEditable;
  private boolean mVisible = true;
  private CorePopupFieldFormat mFormat;
  private PopupField.StringFieldOption mStringFieldOption = PopupField.StringFieldOption.SINGLE_LINE;

  public static CorePopupField fromHandle(long handle) {
    return fromHandle(handle, CorePopupField.class);
  }

  public String getFieldName() {
    return mFieldName;
  }

  public void setFieldName(String fieldName) {
    mFieldName = fieldName;
  }

  public String getLabel() {
    return mLabel;
  }

  public void setLabel(String label) {
    mLabel = label;
  }

  public String getTooltip() {
    return mTooltip;
  }

  public void setTooltip(String tooltip) {
    mTooltip = tooltip;
  }

  public boolean getEditable() {
    return mEditable;
  }

  public void setEditable(boolean editable) {
    mEditable = editable;
  }

  public boolean getVisible() {
    return mVisible;
  }

  public void setVisible(boolean visible) {
    mVisible = visible;
  }

  public CorePopupFieldFormat getFormat() {
    return mFormat;
  }

  public void setFormat(CorePopupFieldFormat format) {
    mFormat = format;
  }

  public PopupField.StringFieldOption getStringFieldOption() {
    return mStringFieldOption;
  }

  public void setStringFieldOption(PopupField.StringFieldOption option) {
    mStringFieldOption = option;
  }
}
