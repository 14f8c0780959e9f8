// Stand-in for the engine: a resource that can be given an API key.
package com.esri.arcgisruntime;

public interface ApiKeyResource {
  String getApiKey();

  void setApiKey(String apiKey);
}
