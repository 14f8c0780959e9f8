// Stand-in for the engine: the core side of a popup field's number and date format.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.mapping.popup.PopupFieldFormat;

public class CorePopupFieldFormat extends CoreNativeObject {

  private PopupFieldFormat.DateFormat mDateFormat;
  private long mDecimalPlaces;
  private boolean mUseThousandsSeparator;

  public static CorePopupFieldFormat fromHandle(long handle) {
    return fromHandle(handle, CorePopupFieldFormat.class);
  }

  public PopupFieldFormat.DateFormat getDateFormat() {
    return mDateFormat;
  }

  public void setDateFormat(PopupFieldFormat.DateFormat dateFormat) {
    mDateFormat = dateFormat;
  }

  public long getDecimalPlaces() {
    return mDecimalPlaces;
  }

  public void setDecimalPlaces(long decimalPlaces) {
    mDecimalPlaces = decimalPlaces;
  }

  public boolean getUseThousandsSeparator() {
    return mUseThousandsSeparator;
  }

  public void setUseThousandsSeparator(boolean useThousandsSeparator) {
    mUseThousandsSeparator = useThousandsSeparator;
  }
}
