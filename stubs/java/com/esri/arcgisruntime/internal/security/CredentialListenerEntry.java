// Stand-in for the engine: a credential-changed listener as a credential keeps it.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.security.Credential;

public interface CredentialListenerEntry {

  Credential.CredentialChangedListener getListener();
}
