// Stand-in for the engine: the unit of an angle (its peer converts values).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreAngularUnit;
import com.esri.arcgisruntime.internal.jni.CoreAngularUnitId;
import com.esri.arcgisruntime.internal.util.EnumConverter;

public final class AngularUnit {

  private final CoreAngularUnit mCoreAngularUnit;

  public AngularUnit(AngularUnitId id) {
    this(new CoreAngularUnit(EnumConverter.convert(id, CoreAngularUnitId.class)));
  }

  private AngularUnit(CoreAngularUnit core) {
    mCoreAngularUnit = core;
  }

  public static AngularUnit createFromInternal(CoreAngularUnit core) {
    return core != null ? new AngularUnit(core) : null;
  }

  public CoreAngularUnit getInternal() {
    return mCoreAngularUnit;
  }

  public AngularUnitId getAngularUnitId() {
    return EnumConverter.convert(mCoreAngularUnit.getAngularUnitId(), AngularUnitId.class);
  }
}
