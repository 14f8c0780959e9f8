// Stand-in for the engine: a resource fetched from a URL, with the credential and request settings used for it.
package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.security.Credential;

public interface RemoteResource {

  String getUri();

  Credential getCredential();

  void setCredential(Credential credential);

  RequestConfiguration getRequestConfiguration();

  void setRequestConfiguration(RequestConfiguration requestConfiguration);
}
