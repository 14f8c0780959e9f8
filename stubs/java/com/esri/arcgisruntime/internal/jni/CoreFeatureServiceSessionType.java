// Stand-in for the engine: a core enum (how a service geodatabase keeps its edit session).
package com.esri.arcgisruntime.internal.jni;

public enum CoreFeatureServiceSessionType {
  UNKNOWN, PERSISTENT, TRANSIENT
}
