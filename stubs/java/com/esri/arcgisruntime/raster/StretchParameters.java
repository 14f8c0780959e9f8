// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreStretchParameters;

public abstract class StretchParameters {
  private CoreStretchParameters mInternal;

  protected StretchParameters(CoreStretchParameters internal) {
    mInternal = internal;
  }

  public CoreStretchParameters getInternal() {
    return mInternal;
  }
}
