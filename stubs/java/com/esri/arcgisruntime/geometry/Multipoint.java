// Stand-in for the engine: a set of points (what some operations give, e.g. where two lines cross).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMultipoint;

public final class Multipoint extends Geometry {

  Multipoint(CoreMultipoint coreMultipoint) {
    super(coreMultipoint);
  }

  @Override
  public CoreMultipoint getInternal() {
    return (CoreMultipoint) super.getInternal();
  }
}
