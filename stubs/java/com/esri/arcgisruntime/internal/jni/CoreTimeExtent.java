// Stand-in for the engine: the core side of a time extent: its start and end (either may be open).
package com.esri.arcgisruntime.internal.jni;

import java.util.Calendar;

public class CoreTimeExtent extends CoreNativeObject {

  private final Calendar mStartTime;
  private final Calendar mEndTime;

  public CoreTimeExtent(Calendar startTime, Calendar endTime) {
    mStartTime = startTime;
    mEndTime = endTime;
  }

  public static CoreTimeExtent fromHandle(long handle) {
    return fromHandle(handle, CoreTimeExtent.class);
  }

  public Calendar getStartTime() {
    return mStartTime;
  }

  public Calendar getEndTime() {
    return mEndTime;
  }
}
