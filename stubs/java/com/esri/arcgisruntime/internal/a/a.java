// Stand-in for the engine: the API key of a layer or table (held in Java; the stand-in's requests go with the
// credential's token).
package com.esri.arcgisruntime.internal.a;

public final class a {

  private volatile String mApiKey;

  public a(Object coreResource) {
  }

  public String getApiKey() {
    return mApiKey;
  }

  public void setApiKey(String apiKey) {
    mApiKey = apiKey;
  }
}
