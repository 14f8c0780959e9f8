// Stand-in for the engine: the core's kinds of viewpoint.
package com.esri.arcgisruntime.internal.jni;

public enum CoreViewpointType {
  CENTERANDSCALE,
  BOUNDINGGEOMETRY
}
