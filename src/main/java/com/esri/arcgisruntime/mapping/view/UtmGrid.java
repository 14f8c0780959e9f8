package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreUTMGrid;

/**
 * A grid based on the Universal Transverse Mercator (UTM) grid system.
 */
public final class UtmGrid extends Grid {

  /**
   * Creates a UTM grid.
   */
  public UtmGrid() {
    // A fresh native UTM grid per instance; this type adds nothing beyond the base grid.
    this(new CoreUTMGrid());
  }

  private UtmGrid(CoreUTMGrid utmGrid) {
    super(utmGrid);
  }

  /**
   * Returns null for a null core grid; otherwise a new wrapper each call, so identity comparison
   * between results fails.
   */
  public static UtmGrid createFromInternal(CoreUTMGrid utmGrid) {
    return utmGrid != null ? new UtmGrid(utmGrid) : null;
  }
}
