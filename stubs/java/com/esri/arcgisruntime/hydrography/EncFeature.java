// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.hydrography;

import com.esri.arcgisruntime.internal.jni.CoreENCFeature;

public final class EncFeature {
  private CoreENCFeature mInternal;

  public CoreENCFeature getInternal() {
    return mInternal;
  }

  private EncFeature(CoreENCFeature internal) {
    mInternal = internal;
  }

  public static EncFeature createFromInternal(CoreENCFeature internal) {
    return internal != null ? new EncFeature(internal) : null;
  }

  public String getAcronym() {
    return mInternal.getAcronym();
  }
}
