// Stand-in for the engine: holds one credential-changed listener.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.security.Credential;

public final class DefaultCredentialListenerEntry implements CredentialListenerEntry {

  private final Credential.CredentialChangedListener mListener;

  public DefaultCredentialListenerEntry(Credential.CredentialChangedListener listener) {
    mListener = listener;
  }

  @Override
  public Credential.CredentialChangedListener getListener() {
    return mListener;
  }
}
