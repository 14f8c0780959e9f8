// Stand-in for the engine: holds the API key of a task or layer (the core object it belongs to is kept, not
// used).
package com.esri.arcgisruntime.internal.apikey;

public class ApiKeyResourceImpl {
  private String mApiKey;

  private final Object mCoreObject;

  public ApiKeyResourceImpl(Object coreObject) {
    mCoreObject = coreObject;
  }

  public String getApiKey() {
    return mApiKey;
  }

  public void setApiKey(String apiKey) {
    mApiKey = apiKey;
  }
}
