// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreAnnotationSublayer extends CoreLayer {
  private String mDefinitionExpression;
  private long mSublayerId;
  private boolean mScaleSymbols;

  public String getDefinitionExpression() {
    return mDefinitionExpression;
  }

  public long getSublayerId() {
    return mSublayerId;
  }

  public boolean isScaleSymbols() {
    return mScaleSymbols;
  }
}
