// Stand-in for the engine: an amount of time in a unit (held).
package com.esri.arcgisruntime.mapping;

import java.util.concurrent.TimeUnit;

public final class TimeValue {

  private final double mDuration;
  private final TimeUnit mUnit;

  public TimeValue(double duration, TimeUnit unit) {
    mDuration = duration;
    mUnit = unit;
  }

  public double getDuration() {
    return mDuration;
  }

  public TimeUnit getUnit() {
    return mUnit;
  }
}
