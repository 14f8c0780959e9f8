// Stand-in for the engine: the core side of a popup expression's evaluation: its result or its error.
package com.esri.arcgisruntime.internal.jni;

public class CorePopupExpressionEvaluation extends CoreNativeObject {

  private final CorePopupExpression mPopupExpression;
  private final CoreElement mResult;
  private final CoreError mError;

  public CorePopupExpressionEvaluation(CorePopupExpression popupExpression, Object result, CoreError error) {
    mPopupExpression = popupExpression;
    mResult = new CoreElement(result);
    mError = error;
  }

  public static CorePopupExpressionEvaluation fromHandle(long handle) {
    return fromHandle(handle, CorePopupExpressionEvaluation.class);
  }

  public CorePopupExpression getPopupExpression() {
    return mPopupExpression;
  }

  public CoreElement getResult() {
    return mResult;
  }

  public CoreError getError() {
    return mError;
  }
}
