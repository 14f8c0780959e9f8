// Stand-in for the engine: the core side of StatisticsQueryParameters (statistics queries are not part of the
// stand-in: a table's queryStatistics fails as not implemented).
package com.esri.arcgisruntime.internal.jni;

public class CoreStatisticsQueryParameters extends CoreNativeObject {
}
