// Stand-in for the engine: the peer of a USNG grid; holds its label unit (no renderer draws a grid).
package com.esri.arcgisruntime.internal.jni;

public class CoreUSNGGrid extends CoreGrid {

  private CoreUSNGGridLabelUnit mLabelUnit = CoreUSNGGridLabelUnit.KILOMETERSMETERS;

  public void a(CoreUSNGGridLabelUnit labelUnit) {
    mLabelUnit = labelUnit;
  }

  public CoreUSNGGridLabelUnit g() {
    return mLabelUnit;
  }
}
