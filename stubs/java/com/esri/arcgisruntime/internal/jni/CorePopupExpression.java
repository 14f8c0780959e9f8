// Stand-in for the engine: the core side of a popup expression: its name, title, script and return type.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.mapping.popup.PopupExpression;

public class CorePopupExpression extends CoreNativeObject {

  private String mName;
  private String mTitle;
  private String mExpression;
  private PopupExpression.ReturnType mReturnType = PopupExpression.ReturnType.STRING;

  public static CorePopupExpression fromHandle(long handle) {
    return fromHandle(handle, CorePopupExpression.class);
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public String getExpression() {
    return mExpression;
  }

  public void setExpression(String expression) {
    mExpression = expression;
  }

  public PopupExpression.ReturnType getReturnType() {
    return mReturnType;
  }

  public void setReturnType(PopupExpression.ReturnType returnType) {
    mReturnType = returnType;
  }
}
