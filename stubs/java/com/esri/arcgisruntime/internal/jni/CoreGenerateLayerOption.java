// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreGenerateLayerOption extends CoreNativeObject {
  private boolean mIncludeRelated;
  private long mLayerId;
  private CoreGenerateLayerQueryOption mQueryOption;
  private boolean mUseGeometry;
  private String mWhereClause;

  public CoreGenerateLayerOption() {
  }

  public CoreGenerateLayerOption(long layerId) {
    mLayerId = layerId;
  }

  public CoreGenerateLayerOption(long layerId, boolean useGeometry) {
    mLayerId = layerId;
    mUseGeometry = useGeometry;
  }

  public CoreGenerateLayerOption(long layerId, String whereClause) {
    mLayerId = layerId;
    mWhereClause = whereClause;
  }

  public long getLayerId() {
    return mLayerId;
  }

  public void setLayerId(long layerId) {
    mLayerId = layerId;
  }

  public CoreGenerateLayerQueryOption getQueryOption() {
    return mQueryOption;
  }

  public void setQueryOption(CoreGenerateLayerQueryOption queryOption) {
    mQueryOption = queryOption;
  }

  public String getWhereClause() {
    return mWhereClause;
  }

  public void setWhereClause(String whereClause) {
    mWhereClause = whereClause;
  }

  public boolean isIncludeRelated() {
    return mIncludeRelated;
  }

  public void setIncludeRelated(boolean includeRelated) {
    mIncludeRelated = includeRelated;
  }

  public boolean isUseGeometry() {
    return mUseGeometry;
  }

  public void setUseGeometry(boolean useGeometry) {
    mUseGeometry = useGeometry;
  }
}
