// Stand-in for the engine: the peer of a KML polygon style; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.internal.jni;

public class CoreKMLPolygonStyle extends CoreKMLColorStyle {
  private boolean mFilled;
  private boolean mOutlined;

  public CoreKMLPolygonStyle(CoreColor color) {
    super(color);
  }

  public boolean isFilled() {
    return mFilled;
  }

  public void setFilled(boolean filled) {
    mFilled = filled;
  }

  public boolean isOutlined() {
    return mOutlined;
  }

  public void setOutlined(boolean outlined) {
    mOutlined = outlined;
  }
}
