// Stand-in for the engine: the remote resource a request is sent for: its URL, credential and request settings.
package com.esri.arcgisruntime.internal.f;

import com.esri.arcgisruntime.internal.io.BasicRemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

public class c extends BasicRemoteResource {

  public c(String uri, Credential credential, RequestConfiguration requestConfiguration) {
    super(uri, credential, requestConfiguration);
  }
}
