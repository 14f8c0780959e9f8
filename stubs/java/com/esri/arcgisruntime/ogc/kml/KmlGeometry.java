// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.jni.CoreKMLGeometry;

public final class KmlGeometry {
  private CoreKMLGeometry mInternal;

  public CoreKMLGeometry getInternal() {
    return mInternal;
  }

  private KmlGeometry(CoreKMLGeometry internal) {
    mInternal = internal;
  }

  public static KmlGeometry createFromInternal(CoreKMLGeometry internal) {
    return internal != null ? new KmlGeometry(internal) : null;
  }
}
