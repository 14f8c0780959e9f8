// Stand-in for the engine: the ways a preplanned area's offline map can be updated (the stand-in's areas are synced
// with their feature services; no scheduled updates).
package com.esri.arcgisruntime.internal.jni;

public class CoreOfflineMapUpdateCapabilities extends CoreNativeObject {
}
