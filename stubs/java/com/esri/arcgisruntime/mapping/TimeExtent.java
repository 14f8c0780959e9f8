// Stand-in for the engine: a span of time (its start and end; either may be open).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreTimeExtent;

import java.util.Calendar;

public final class TimeExtent {

  private final CoreTimeExtent mCoreTimeExtent;

  private TimeExtent(CoreTimeExtent coreTimeExtent) {
    mCoreTimeExtent = coreTimeExtent;
  }

  public TimeExtent(Calendar startTime, Calendar endTime) {
    this(new CoreTimeExtent(startTime, endTime));
  }

  public static TimeExtent createFromInternal(CoreTimeExtent coreTimeExtent) {
    return coreTimeExtent != null ? new TimeExtent(coreTimeExtent) : null;
  }

  public CoreTimeExtent getInternal() {
    return mCoreTimeExtent;
  }

  public Calendar getStartTime() {
    return mCoreTimeExtent.getStartTime();
  }

  public Calendar getEndTime() {
    return mCoreTimeExtent.getEndTime();
  }

}
