// Stand-in for the engine: the unit of an area (its peer converts values; its core id is the first-commit CoreAreaUnitId, named k).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreAreaUnit;
import com.esri.arcgisruntime.internal.jni.k;
import com.esri.arcgisruntime.internal.util.EnumConverter;

public final class AreaUnit {

  private final CoreAreaUnit mCoreAreaUnit;

  public AreaUnit(AreaUnitId id) {
    this(new CoreAreaUnit(EnumConverter.convert(id, k.class)));
  }

  private AreaUnit(CoreAreaUnit core) {
    mCoreAreaUnit = core;
  }

  public static AreaUnit createFromInternal(CoreAreaUnit core) {
    return core != null ? new AreaUnit(core) : null;
  }

  public CoreAreaUnit getInternal() {
    return mCoreAreaUnit;
  }

  public AreaUnitId getAreaUnitId() {
    return EnumConverter.convert(mCoreAreaUnit.getAreaUnitId(), AreaUnitId.class);
  }
}
