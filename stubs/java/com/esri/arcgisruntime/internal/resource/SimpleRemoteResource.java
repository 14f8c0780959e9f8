// Stand-in for the engine: the name KmlLayer uses for internal.io.BasicRemoteResource (a URL with its credential and
// request settings).
package com.esri.arcgisruntime.internal.resource;

import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

public class SimpleRemoteResource extends com.esri.arcgisruntime.internal.io.BasicRemoteResource {

  public SimpleRemoteResource(String uri, Credential credential, RequestConfiguration requestConfiguration) {
    super(uri, credential, requestConfiguration);
  }
}
