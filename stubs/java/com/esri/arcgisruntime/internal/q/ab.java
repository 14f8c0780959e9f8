// Stand-in for the engine: the platform helpers handed to the core at initialize. The stand-in core needs none.
package com.esri.arcgisruntime.internal.q;

public final class ab {

  public Object a() {
    return this;
  }
}
