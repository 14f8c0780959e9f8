// Stand-in for the engine: a resource that can send an API key with its requests.
package com.esri.arcgisruntime;

public interface ApiKeyResource {

  String getApiKey();

  void setApiKey(String apiKey);
}
