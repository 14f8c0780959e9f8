// Stand-in for the engine: the statistic a statistics query computes for a field.
package com.esri.arcgisruntime.data;

public enum StatisticType {
  AVERAGE, COUNT, MAXIMUM, MINIMUM, STANDARD_DEVIATION, SUM, VARIANCE
}
