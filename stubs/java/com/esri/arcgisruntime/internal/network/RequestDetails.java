// Stand-in for the engine: a request's URL, credential and request configuration (the same job as
// internal.resource.SimpleRemoteResource).
package com.esri.arcgisruntime.internal.network;

import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

public class RequestDetails extends com.esri.arcgisruntime.internal.resource.SimpleRemoteResource {
  public RequestDetails(String uri, Credential credential, RequestConfiguration requestConfiguration) {
    super(uri, credential, requestConfiguration);
  }
}
