// Stand-in for the engine: a core enum (how a service table fetches features).
package com.esri.arcgisruntime.internal.jni;

public enum CoreFeatureRequestMode {
  UNDEFINED, MANUALCACHE, ONINTERACTIONCACHE, ONINTERACTIONNOCACHE
}
