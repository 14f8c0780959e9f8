// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreVectorTileStyle;

public final class VectorTileStyle {
  private CoreVectorTileStyle mInternal;

  public CoreVectorTileStyle getInternal() {
    return mInternal;
  }

  private VectorTileStyle(CoreVectorTileStyle internal) {
    mInternal = internal;
  }

  public static VectorTileStyle createFromInternal(CoreVectorTileStyle internal) {
    return internal != null ? new VectorTileStyle(internal) : null;
  }
}
