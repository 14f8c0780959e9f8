// Stand-in for the engine: the core side of a statistic definition (field, statistic, output alias).
package com.esri.arcgisruntime.internal.jni;

public class CoreStatisticDefinition extends CoreNativeObject {

  private volatile String mFieldName;
  private volatile CoreStatisticType mStatisticType;
  private volatile String mOutputAlias;

  public CoreStatisticDefinition(String fieldName, CoreStatisticType statisticType, String outputAlias) {
    mFieldName = fieldName;
    mStatisticType = statisticType;
    mOutputAlias = outputAlias;
  }

  public String getFieldName() {
    return mFieldName;
  }

  public void setFieldName(String fieldName) {
    mFieldName = fieldName;
  }

  public CoreStatisticType getStatisticType() {
    return mStatisticType;
  }

  public void setStatisticType(CoreStatisticType statisticType) {
    mStatisticType = statisticType;
  }

  public String getOutputAlias() {
    return mOutputAlias;
  }

  public void setOutputAlias(String outputAlias) {
    mOutputAlias = outputAlias;
  }
}
