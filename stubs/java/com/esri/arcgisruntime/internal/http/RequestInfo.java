// Stand-in for the engine: another name of BasicRemoteResource (a URL with credential and settings).
package com.esri.arcgisruntime.internal.http;

import com.esri.arcgisruntime.internal.io.BasicRemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

public class RequestInfo extends BasicRemoteResource {

  public RequestInfo(String uri, Credential credential, RequestConfiguration requestConfiguration) {
    super(uri, credential, requestConfiguration);
  }
}
