// Stand-in for the engine: a request for credentials that a resource raises and a challenge handler answers.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;

public final class AuthenticationChallenge {

  public enum Type {
    USER_CREDENTIAL_CHALLENGE,
    OAUTH_CREDENTIAL_CHALLENGE,
    CERTIFICATE_CHALLENGE,
    SELF_SIGNED_CHALLENGE,
    UNKNOWN
  }

  private final Type mType;
  private final IOException mException;
  private final RemoteResource mRemoteResource;
  private final int mFailureCount;
  private final boolean mForceOAuth;

  public AuthenticationChallenge(Type type, IOException exception, RemoteResource remoteResource, int failureCount) {
    this(type, exception, remoteResource, failureCount, null, false, false);
  }

  /**
   * @param authenticationUrl the URL to sign in to, or null for the resource's own URL
   * @param proactive whether the challenge is raised before any request was refused
   * @param forceOAuth whether an OAuth token is asked for a portal that signs in another way
   */
  public AuthenticationChallenge(Type type, IOException exception, RemoteResource remoteResource, int failureCount,
      String authenticationUrl, boolean proactive, boolean forceOAuth) {
    mType = type;
    mException = exception;
    mRemoteResource = remoteResource;
    mFailureCount = failureCount;
    mForceOAuth = forceOAuth;
  }

  public Type getType() {
    return mType;
  }

  public IOException getException() {
    return mException;
  }

  public RemoteResource getRemoteResource() {
    return mRemoteResource;
  }

  public String getUri() {
    return mRemoteResource != null ? mRemoteResource.getUri() : null;
  }

  public int getFailureCount() {
    return mFailureCount;
  }

  public boolean isForceOAuth() {
    return mForceOAuth;
  }
}
