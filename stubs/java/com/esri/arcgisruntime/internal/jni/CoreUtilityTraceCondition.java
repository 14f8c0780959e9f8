// Stand-in for the engine: the peer of a utility network trace condition (the base of UtilityTraceConditionBase);
// declared only.
package com.esri.arcgisruntime.internal.jni;

public class CoreUtilityTraceCondition extends CoreNativeObject {
  protected CoreUtilityTraceCondition() {
  }
}
