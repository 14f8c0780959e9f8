// Stand-in for the engine: a span of time (its start and end; either may be open).
package com.esri.arcgisruntime.mapping;

import java.util.Calendar;

public final class TimeExtent {

  private final Calendar mStartTime;
  private final Calendar mEndTime;

  public TimeExtent(Calendar startTime, Calendar endTime) {
    mStartTime = startTime;
    mEndTime = endTime;
  }

  public Calendar getStartTime() {
    return mStartTime;
  }

  public Calendar getEndTime() {
    return mEndTime;
  }
}
