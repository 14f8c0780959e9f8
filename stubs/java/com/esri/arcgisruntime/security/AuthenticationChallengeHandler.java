// Stand-in for the engine: answers the authentication challenges of resources (set on AuthenticationManager).
package com.esri.arcgisruntime.security;

public interface AuthenticationChallengeHandler {

  AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge authenticationChallenge);
}
