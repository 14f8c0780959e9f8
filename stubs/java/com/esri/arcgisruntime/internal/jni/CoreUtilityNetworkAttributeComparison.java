// Stand-in for the engine: the peer of a comparison of a utility network attribute with a value or another
// attribute; declared only.
package com.esri.arcgisruntime.internal.jni;

public class CoreUtilityNetworkAttributeComparison extends CoreUtilityTraceConditionalExpression {
  private final CoreUtilityNetworkAttribute mNetworkAttribute;
  private final kg mComparisonOperator;
  private final CoreElement mValue;
  private final CoreUtilityNetworkAttribute mOtherNetworkAttribute;

  public CoreUtilityNetworkAttributeComparison(CoreUtilityNetworkAttribute networkAttribute, kg comparisonOperator,
      CoreElement value) {
    mNetworkAttribute = networkAttribute;
    mComparisonOperator = comparisonOperator;
    mValue = value;
    mOtherNetworkAttribute = null;
  }

  public CoreUtilityNetworkAttributeComparison(CoreUtilityNetworkAttribute networkAttribute, kg comparisonOperator,
      CoreUtilityNetworkAttribute otherNetworkAttribute) {
    mNetworkAttribute = networkAttribute;
    mComparisonOperator = comparisonOperator;
    mValue = null;
    mOtherNetworkAttribute = otherNetworkAttribute;
  }

  public CoreUtilityNetworkAttribute getNetworkAttribute() {
    return mNetworkAttribute;
  }

  public kg getComparisonOperator() {
    return mComparisonOperator;
  }

  public CoreElement getValue() {
    return mValue;
  }

  public CoreUtilityNetworkAttribute getOtherNetworkAttribute() {
    return mOtherNetworkAttribute;
  }
}
