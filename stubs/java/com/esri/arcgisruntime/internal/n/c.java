// Stand-in for the engine: hands an authentication challenge to the handler set on AuthenticationManager.
package com.esri.arcgisruntime.internal.n;

import com.esri.arcgisruntime.internal.security.AuthenticationManagerImpl;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;

public final class c {

  private c() {
  }

  public static AuthenticationChallengeHandler a() {
    return AuthenticationManagerImpl.getAuthenticationChallengeHandler();
  }

  /**
   * The handler's answer, or null when no handler is set.
   */
  public static AuthenticationChallengeResponse a(AuthenticationChallenge challenge) {
    AuthenticationChallengeHandler handler = a();
    return handler != null ? handler.handleChallenge(challenge) : null;
  }
}
