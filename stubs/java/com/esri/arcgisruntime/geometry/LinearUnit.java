// Stand-in for the engine: the unit of a length (its peer converts values).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreLinearUnit;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnitId;
import com.esri.arcgisruntime.internal.util.EnumConverter;

public final class LinearUnit {

  private final CoreLinearUnit mCoreLinearUnit;

  public LinearUnit(LinearUnitId id) {
    this(new CoreLinearUnit(EnumConverter.convert(id, CoreLinearUnitId.class)));
  }

  private LinearUnit(CoreLinearUnit core) {
    mCoreLinearUnit = core;
  }

  public static LinearUnit createFromInternal(CoreLinearUnit core) {
    return core != null ? new LinearUnit(core) : null;
  }

  public CoreLinearUnit getInternal() {
    return mCoreLinearUnit;
  }
}
