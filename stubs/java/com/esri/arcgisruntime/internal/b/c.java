// Stand-in for the engine: the time-aware part of a layer under its obfuscated name (the same job as
// internal.time.TimeAwareImpl).
package com.esri.arcgisruntime.internal.b;

import com.esri.arcgisruntime.arcgisservices.TimeAware;

public class c extends com.esri.arcgisruntime.internal.time.TimeAwareImpl {
  public c(TimeAware owner, Object coreLayer) {
    super(owner, coreLayer);
  }
}
