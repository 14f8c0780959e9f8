// Stand-in for the engine: the base of the utility trace conditional expressions; declared only, no job of the
// app reaches utility networks.
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityTraceConditionalExpression;

public abstract class UtilityTraceConditionalExpression {
  private final CoreUtilityTraceConditionalExpression mCoreExpression;

  protected UtilityTraceConditionalExpression(CoreUtilityTraceConditionalExpression coreExpression) {
    mCoreExpression = coreExpression;
  }

  public CoreUtilityTraceConditionalExpression getInternal() {
    return mCoreExpression;
  }
}
