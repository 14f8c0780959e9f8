// Stand-in for the engine: the core side of StatisticsQueryResult.
package com.esri.arcgisruntime.internal.jni;

public class CoreStatisticsQueryResult extends CoreNativeObject {
}
