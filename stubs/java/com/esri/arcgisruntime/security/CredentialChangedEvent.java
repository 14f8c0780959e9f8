// Stand-in for the engine: tells that a resource got another credential.
package com.esri.arcgisruntime.security;

import java.util.EventObject;

public final class CredentialChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final transient Credential mCredential;

  public CredentialChangedEvent(Object source, Credential credential) {
    super(source);
    mCredential = credential;
  }

  public Credential getCredential() {
    return mCredential;
  }
}
