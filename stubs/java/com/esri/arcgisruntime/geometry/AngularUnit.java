// Stand-in for the engine: the unit of an angle (its peer converts values).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreAngularUnit;
import com.esri.arcgisruntime.internal.jni.CoreAngularUnitId;
import com.esri.arcgisruntime.internal.util.EnumConverter;

public final class AngularUnit {

  private final CoreAngularUnit mCoreAngularUnit;

  public AngularUnit(AngularUnitId id) {
    mCoreAngularUnit = new CoreAngularUnit(EnumConverter.convert(id, CoreAngularUnitId.class));
  }

  public CoreAngularUnit getInternal() {
    return mCoreAngularUnit;
  }
}
