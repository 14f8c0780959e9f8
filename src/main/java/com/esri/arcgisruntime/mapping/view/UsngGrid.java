/*
 * Wraps a CoreUSNGGrid as a Grid, handing it to the superclass and keeping a typed reference so
 * that label-unit reads and writes go through j's conversions to the same core object.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreUSNGGrid;
import com.esri.arcgisruntime.internal.q.f;
import com.esri.arcgisruntime.internal.q.j;

/**
 * A grid based on the United States National Grid (USNG) reference grid system.
 */
public final class UsngGrid extends Grid {
  private final CoreUSNGGrid mCoreUSNGGrid;

  /**
   * Creates a USNG grid.
   */
  public UsngGrid() {
    this(new CoreUSNGGrid());
  }

  private UsngGrid(CoreUSNGGrid usngGrid) {
    super(usngGrid);
    mCoreUSNGGrid = usngGrid;
  }

  public void setLabelUnit(LabelUnit labelUnit) {
    f.a(labelUnit, "labelUnit");
    mCoreUSNGGrid.a(j.a(labelUnit));
  }

  public LabelUnit getLabelUnit() {
    return j.a(mCoreUSNGGrid.g());
  }

  public enum LabelUnit {
    KILOMETERS_METERS,
    METERS
  }

  public static UsngGrid createFromInternal(CoreUSNGGrid usngGrid) {
    // A null core grid yields null. Otherwise each call builds a new wrapper, so two calls with
    // one core grid return distinct objects.
    return usngGrid != null ? new UsngGrid(usngGrid) : null;
  }
}
