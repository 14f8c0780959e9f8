// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSymbolStyleSearchParameters;

public final class SymbolStyleSearchParameters {
  private CoreSymbolStyleSearchParameters mInternal;

  public CoreSymbolStyleSearchParameters getInternal() {
    return mInternal;
  }

  public SymbolStyleSearchParameters() {
    this(new CoreSymbolStyleSearchParameters());
  }

  private SymbolStyleSearchParameters(CoreSymbolStyleSearchParameters internal) {
    mInternal = internal;
  }

  public static SymbolStyleSearchParameters createFromInternal(CoreSymbolStyleSearchParameters internal) {
    return internal != null ? new SymbolStyleSearchParameters(internal) : null;
  }
}
