// Stand-in for the engine: where the credential cache keeps its entries between runs.
package com.esri.arcgisruntime.security;

public interface CredentialPersistence {

  void add(CredentialCacheEntry entry);

  void clear();

  Iterable<CredentialCacheEntry> getCredentials();

  void remove(String serverContext);

  void update(CredentialCacheEntry entry);
}
