// Stand-in for the engine: the name concurrent.Job uses for internal.io.BasicRemoteResource (a URL with its
// credential and request settings).
package com.esri.arcgisruntime.internal.network;

import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

public class BasicRemoteResource extends com.esri.arcgisruntime.internal.io.BasicRemoteResource {

  public BasicRemoteResource(String uri, Credential credential, RequestConfiguration requestConfiguration) {
    super(uri, credential, requestConfiguration);
  }
}
