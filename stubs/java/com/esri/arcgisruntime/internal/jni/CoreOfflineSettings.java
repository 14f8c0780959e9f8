// Stand-in for the engine: the core side of a map's offline settings (none are read from a web map here).
package com.esri.arcgisruntime.internal.jni;

public class CoreOfflineSettings extends CoreNativeObject {
}
