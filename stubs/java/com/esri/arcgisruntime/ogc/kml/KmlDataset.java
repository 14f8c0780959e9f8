// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.jni.CoreKMLDataset;

public final class KmlDataset {
  private CoreKMLDataset mInternal;

  public CoreKMLDataset getInternal() {
    return mInternal;
  }

  public KmlDataset(String uri) {
    this(new CoreKMLDataset(uri));
  }

  private KmlDataset(CoreKMLDataset internal) {
    mInternal = internal;
  }

  public static KmlDataset createFromInternal(CoreKMLDataset internal) {
    return internal != null ? new KmlDataset(internal) : null;
  }

  public String getUri() {
    return mInternal.getUri();
  }
}
