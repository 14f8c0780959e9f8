// Stand-in for the engine: listens for another credential on a resource.
package com.esri.arcgisruntime.security;

public interface CredentialChangedListener {

  void credentialChanged(CredentialChangedEvent credentialChangedEvent);
}
