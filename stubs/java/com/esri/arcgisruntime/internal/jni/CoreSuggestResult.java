// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreSuggestResult extends CoreNativeObject {
  private boolean mCollection;
  private String mLabel;

  public String getLabel() {
    return mLabel;
  }

  public boolean isCollection() {
    return mCollection;
  }
}
