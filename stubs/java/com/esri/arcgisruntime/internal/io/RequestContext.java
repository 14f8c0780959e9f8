// Stand-in for the engine: another name of BasicRemoteResource: the URL, credential and settings a request is sent
// with.
package com.esri.arcgisruntime.internal.io;

import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

public class RequestContext extends BasicRemoteResource {

  public RequestContext(String uri, Credential credential, RequestConfiguration requestConfiguration) {
    super(uri, credential, requestConfiguration);
  }
}
