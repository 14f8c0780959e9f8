// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreItemResourceCache;

public final class ItemResourceCache {
  private CoreItemResourceCache mInternal;

  public CoreItemResourceCache getInternal() {
    return mInternal;
  }

  public ItemResourceCache(String path) {
    this(new CoreItemResourceCache(path));
  }

  private ItemResourceCache(CoreItemResourceCache internal) {
    mInternal = internal;
  }

  public static ItemResourceCache createFromInternal(CoreItemResourceCache internal) {
    return internal != null ? new ItemResourceCache(internal) : null;
  }

  public String getPath() {
    return mInternal.getPath();
  }
}
