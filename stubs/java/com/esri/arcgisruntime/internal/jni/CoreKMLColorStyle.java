// Stand-in for the engine: the peer of a KML color style (the base of the KML style peers); declared only, no job
// of the app reaches KML.
package com.esri.arcgisruntime.internal.jni;

public class CoreKMLColorStyle extends CoreNativeObject {
  private CoreColor mColor;

  protected CoreKMLColorStyle(CoreColor color) {
    mColor = color;
  }

  public CoreColor getColor() {
    return mColor;
  }

  public void setColor(CoreColor color) {
    mColor = color;
  }
}
