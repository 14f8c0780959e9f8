// Stand-in for the engine: how a service geodatabase keeps its edit session.
package com.esri.arcgisruntime.arcgisservices;

public enum FeatureServiceSessionType {
  UNKNOWN, PERSISTENT, TRANSIENT
}
