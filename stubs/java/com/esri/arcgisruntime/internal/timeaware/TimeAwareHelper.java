// Stand-in for the engine: the time-aware part of a layer under another name (the same job as
// internal.time.TimeAwareImpl).
package com.esri.arcgisruntime.internal.timeaware;

import com.esri.arcgisruntime.arcgisservices.TimeAware;

public class TimeAwareHelper extends com.esri.arcgisruntime.internal.time.TimeAwareImpl {
  public TimeAwareHelper(TimeAware owner, Object coreLayer) {
    super(owner, coreLayer);
  }
}
