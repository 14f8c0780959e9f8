package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.core.ServerToken;

/**
 * A credential that holds a server token used for accessing secured resources.
 */
public interface TokenCredential {
  /**
   * Sets the token for this Credential.
   *
   * @param token The token to set for this Credential; may be null.
   */
  void setToken(ServerToken token);

  /**
   * Gets the token from this Credential.
   *
   * @return token The token retrieved for this Credential; may be null.
   */
  ServerToken getToken();
}
