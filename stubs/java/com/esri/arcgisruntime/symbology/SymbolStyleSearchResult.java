// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSymbolStyleSearchResult;

public final class SymbolStyleSearchResult {
  private CoreSymbolStyleSearchResult mInternal;

  public CoreSymbolStyleSearchResult getInternal() {
    return mInternal;
  }

  private SymbolStyleSearchResult(CoreSymbolStyleSearchResult internal) {
    mInternal = internal;
  }

  public static SymbolStyleSearchResult createFromInternal(CoreSymbolStyleSearchResult internal) {
    return internal != null ? new SymbolStyleSearchResult(internal) : null;
  }
}
