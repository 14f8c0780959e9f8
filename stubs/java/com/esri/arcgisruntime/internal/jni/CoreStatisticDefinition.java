// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreStatisticDefinition extends CoreNativeObject {
  private String mFieldName;
  private String mOutputAlias;
  private StatisticType mStatisticType;

  public CoreStatisticDefinition(String fieldName, StatisticType statisticType, String outputAlias) {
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

  public String getOutputAlias() {
    return mOutputAlias;
  }

  public void setOutputAlias(String outputAlias) {
    mOutputAlias = outputAlias;
  }

  public StatisticType getStatisticType() {
    return mStatisticType;
  }

  public void setStatisticType(StatisticType statisticType) {
    mStatisticType = statisticType;
  }
}
