// Stand-in for the engine: a core enum (the statistic a statistics query computes).
package com.esri.arcgisruntime.internal.jni;

public enum CoreStatisticType {
  AVERAGE, COUNT, MAXIMUM, MINIMUM, STANDARDDEVIATION, SUM, VARIANCE
}
