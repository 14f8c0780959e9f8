// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.jni.CoreSublayerSource;

public abstract class SublayerSource {
  private CoreSublayerSource mInternal;

  protected SublayerSource(CoreSublayerSource internal) {
    mInternal = internal;
  }

  public CoreSublayerSource getInternal() {
    return mInternal;
  }
}
