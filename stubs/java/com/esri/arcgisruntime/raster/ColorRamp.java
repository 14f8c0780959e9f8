// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreColorRamp;

public final class ColorRamp {
  private CoreColorRamp mInternal;

  public CoreColorRamp getInternal() {
    return mInternal;
  }

  private ColorRamp(CoreColorRamp internal) {
    mInternal = internal;
  }

  public static ColorRamp createFromInternal(CoreColorRamp internal) {
    return internal != null ? new ColorRamp(internal) : null;
  }
}
