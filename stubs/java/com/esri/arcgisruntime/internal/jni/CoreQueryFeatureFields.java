// Stand-in for the engine: a core enum (which fields a service query returns).
package com.esri.arcgisruntime.internal.jni;

public enum CoreQueryFeatureFields {
  IDSONLY, MINIMUM, LOADALL
}
