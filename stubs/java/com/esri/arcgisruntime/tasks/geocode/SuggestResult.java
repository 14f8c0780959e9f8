// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.internal.jni.CoreSuggestResult;

public class SuggestResult {
  private final CoreSuggestResult mCoreSuggestResult;

  private SuggestResult(CoreSuggestResult coreSuggestResult) {
    mCoreSuggestResult = coreSuggestResult;
  }

  public static SuggestResult createFromInternal(CoreSuggestResult coreSuggestResult) {
    return coreSuggestResult != null ? new SuggestResult(coreSuggestResult) : null;
  }

  public CoreSuggestResult getInternal() {
    return mCoreSuggestResult;
  }
}
