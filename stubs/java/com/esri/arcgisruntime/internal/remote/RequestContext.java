// Stand-in for the engine: another name of the remote resource a request is sent for (internal.f.c).
package com.esri.arcgisruntime.internal.remote;

import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

public class RequestContext extends com.esri.arcgisruntime.internal.f.c {

  public RequestContext(String uri, Credential credential, RequestConfiguration requestConfiguration) {
    super(uri, credential, requestConfiguration);
  }
}
