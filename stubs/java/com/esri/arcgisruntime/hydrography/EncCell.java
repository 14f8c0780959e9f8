// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.hydrography;

import com.esri.arcgisruntime.internal.jni.CoreENCCell;

public final class EncCell {
  private CoreENCCell mInternal;

  public CoreENCCell getInternal() {
    return mInternal;
  }

  public EncCell(String path) {
    this(new CoreENCCell(path));
  }

  private EncCell(CoreENCCell internal) {
    mInternal = internal;
  }

  public static EncCell createFromInternal(CoreENCCell internal) {
    return internal != null ? new EncCell(internal) : null;
  }

  public String getPath() {
    return mInternal.getPath();
  }
}
