// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreGeocodeResult extends CoreNativeObject {
  private CoreDictionary mAttributes;
  private CorePoint mDisplayLocation;
  private CoreEnvelope mExtent;
  private CorePoint mInputLocation;
  private String mLabel;
  private CorePoint mRouteLocation;
  private double mScore;

  public CoreDictionary getAttributes() {
    return mAttributes;
  }

  public CorePoint getDisplayLocation() {
    return mDisplayLocation;
  }

  public CoreEnvelope getExtent() {
    return mExtent;
  }

  public CorePoint getInputLocation() {
    return mInputLocation;
  }

  public String getLabel() {
    return mLabel;
  }

  public CorePoint getRouteLocation() {
    return mRouteLocation;
  }

  public double getScore() {
    return mScore;
  }
}
