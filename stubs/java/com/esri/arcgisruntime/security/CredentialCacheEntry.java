// Stand-in for the engine: a credential of the credential cache with the server it is for.
package com.esri.arcgisruntime.security;

public final class CredentialCacheEntry {

  private final String mServerContext;
  private final Credential mCredential;

  public CredentialCacheEntry(String serverContext, Credential credential) {
    mServerContext = serverContext;
    mCredential = credential;
  }

  public String getServerContext() {
    return mServerContext;
  }

  public Credential getCredential() {
    return mCredential;
  }
}
