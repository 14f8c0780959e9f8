// Stand-in for the engine: the unit of an area (its peer converts values; its core id is the first-commit CoreAreaUnitId, named k).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreAreaUnit;
import com.esri.arcgisruntime.internal.jni.k;
import com.esri.arcgisruntime.internal.util.EnumConverter;

public final class AreaUnit {

  private final CoreAreaUnit mCoreAreaUnit;

  public AreaUnit(AreaUnitId id) {
    mCoreAreaUnit = new CoreAreaUnit(EnumConverter.convert(id, k.class));
  }

  public CoreAreaUnit getInternal() {
    return mCoreAreaUnit;
  }
}
