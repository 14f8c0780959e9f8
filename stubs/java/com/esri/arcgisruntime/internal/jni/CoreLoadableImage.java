// Stand-in for the engine: an image that is fetched from a URL (an item's thumbnail).
package com.esri.arcgisruntime.internal.jni;

public class CoreLoadableImage extends CoreNativeObject {

  private final String mUri;

  public CoreLoadableImage(String uri) {
    mUri = uri;
  }

  public String getUri() {
    return mUri;
  }
}
