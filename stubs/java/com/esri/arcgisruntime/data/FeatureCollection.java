// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreFeatureCollection;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.mapping.Item;

public final class FeatureCollection {
  private CoreFeatureCollection mInternal;

  public CoreFeatureCollection getInternal() {
    return mInternal;
  }

  public FeatureCollection() {
    this(new CoreFeatureCollection());
  }

  private FeatureCollection(CoreFeatureCollection internal) {
    mInternal = internal;
  }

  public static FeatureCollection createFromInternal(CoreFeatureCollection internal) {
    return internal != null ? new FeatureCollection(internal) : null;
  }

  public Item getItem() {
    return EnumConverter.toItem(mInternal.getItem());
  }
}
