// Stand-in for the engine: a shapefile's metadata (none is read by the stand-in).
package com.esri.arcgisruntime.internal.jni;

public class CoreShapefileInfo extends CoreNativeObject {

  public String getCopyrightText() {
    return null;
  }

  public String getCredits() {
    return null;
  }

  public String getDescription() {
    return null;
  }

  public String getSummary() {
    return null;
  }

  public CoreArray getTags() {
    return CoreArrayBuilder.build(java.util.Collections.emptyList());
  }

  public CoreImage getThumbnail() {
    return null;
  }
}
