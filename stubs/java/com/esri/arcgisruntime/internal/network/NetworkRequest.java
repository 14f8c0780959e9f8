// Stand-in for the engine: the remote resource a core request is sent for (its URL, credential and settings).
package com.esri.arcgisruntime.internal.network;

import com.esri.arcgisruntime.internal.io.BasicRemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

public class NetworkRequest extends BasicRemoteResource {

  public NetworkRequest(String uri, Credential credential, RequestConfiguration requestConfiguration) {
    super(uri, credential, requestConfiguration);
  }
}
