// Stand-in for the engine: a scene's surface; declared only, no job of the app reaches scenes.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreSurface;

public final class Surface {

  private final CoreSurface mCoreSurface;

  public Surface() {
    this(new CoreSurface());
  }

  private Surface(CoreSurface coreSurface) {
    mCoreSurface = coreSurface;
  }

  public static Surface createFromInternal(CoreSurface coreSurface) {
    return coreSurface != null ? new Surface(coreSurface) : null;
  }

  public CoreSurface getInternal() {
    return mCoreSurface;
  }
}
