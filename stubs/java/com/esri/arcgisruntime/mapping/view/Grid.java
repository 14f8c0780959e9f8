// Stand-in for the engine: the base of the map view's coordinate grids; declared only (no renderer draws a grid).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreGrid;

public abstract class Grid {

  private final CoreGrid mCoreGrid;

  Grid(CoreGrid coreGrid) {
    mCoreGrid = coreGrid;
  }

  public CoreGrid getInternal() {
    return mCoreGrid;
  }
}
