// Stand-in for the engine: the core side of a service geodatabase (a feature service's tables).
package com.esri.arcgisruntime.internal.jni;

public class CoreServiceGeodatabase extends CoreLoadable {
}
