// Stand-in for the engine: a layer whose data has times, filtered by the time offset when filtering is enabled.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;

public interface TimeAware {

  TimeExtent getFullTimeExtent();

  TimeValue getTimeInterval();

  TimeValue getTimeOffset();

  void setTimeOffset(TimeValue timeOffset);

  boolean isTimeFilteringEnabled();

  void setIsTimeFilteringEnabled(boolean enabled);

  boolean isTimeFilteringSupported();

  void addFullTimeExtentChangedListener(FullTimeExtentChangedListener listener);

  boolean removeFullTimeExtentChangedListener(FullTimeExtentChangedListener listener);
}
