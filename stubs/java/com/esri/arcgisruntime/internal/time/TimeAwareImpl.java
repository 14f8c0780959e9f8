// Stand-in for the engine: the time-aware part of a layer: its time offset, whether time filtering is on, and its
// full-time-extent listeners. The stand-in's layers read no time info from their services, so they support no
// filtering and have no full time extent.
package com.esri.arcgisruntime.internal.time;

import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.arcgisservices.TimeAware;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeAwareImpl {

  private final List<FullTimeExtentChangedListener> mListeners = new CopyOnWriteArrayList<>();
  private TimeValue mTimeOffset;
  private boolean mTimeFilteringEnabled = true;

  public TimeAwareImpl(TimeAware owner, Object coreLayer) {
  }

  public TimeExtent getFullTimeExtent() {
    return null;
  }

  public TimeValue getTimeInterval() {
    return null;
  }

  public synchronized TimeValue getTimeOffset() {
    return mTimeOffset;
  }

  public synchronized void setTimeOffset(TimeValue timeOffset) {
    mTimeOffset = timeOffset;
  }

  public synchronized boolean isTimeFilteringEnabled() {
    return mTimeFilteringEnabled;
  }

  public synchronized void setIsTimeFilteringEnabled(boolean enabled) {
    mTimeFilteringEnabled = enabled;
  }

  public boolean isTimeFilteringSupported() {
    return false;
  }

  public void addFullTimeExtentChangedListener(FullTimeExtentChangedListener listener) {
    mListeners.add(listener);
  }

  public boolean removeFullTimeExtentChangedListener(FullTimeExtentChangedListener listener) {
    return mListeners.remove(listener);
  }
}
