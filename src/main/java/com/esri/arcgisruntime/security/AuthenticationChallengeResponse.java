package com.esri.arcgisruntime.security;

/**
 * Represents an {@code AuthenticationChallengeResponse} returned by an
 * {@link AuthenticationChallengeHandler#handleChallenge(AuthenticationChallenge)} in response to an
 * {@code AuthenticationChallenge}. It carries one of the supported {@link Action}s together with its parameter, or
 * an exception that occurred while handling the challenge.
 */
public final class AuthenticationChallengeResponse {

  /**
   * Represents the action to be taken in response to an {@link AuthenticationChallenge}.
   */
  public static enum Action {
    /**
     * Represents the continue with credential action to be taken in response to an {@code AuthenticationChallenge}.
     */
    CONTINUE_WITH_CREDENTIAL,

    /**
     * Represents the continue with self signed action to be taken in response to an
     * {@code AuthenticationChallenge}.
     */
    CONTINUE_WITH_SELF_SIGNED_RESPONSE,

    /**
     * Represents the continue after applying client certificate action to be taken in response to an
     * {@code AuthenticationChallenge}.
     */
    CONTINUE_AFTER_APPLYING_CLIENT_CERT,

    /**
     * Represents the cancel action to be taken in response to an {@code AuthenticationChallenge}.
     */
    CANCEL
  }

  /**
   * Exactly one of the two constructors sets these, and all three fields are final, so a response
   * never changes after it is built.
   */
  private final Action mAction;
  private final Object mParam;
  private final Exception mAuthenticationError;

  /**
   * Constructs AuthenticationChallengeResponse.
   * 
   * @param action the action to take
   * @param params the parameters to use for the action
   */
  public AuthenticationChallengeResponse(Action action, Object params) {
    // No argument checks are made here; action and params are stored as given, and the error is
    // always null on this path.
    mAction = action;
    mParam = params;
    mAuthenticationError = null;
  }

  /**
   * Constructor for use with exceptions that may occur during
   * {@link AuthenticationChallengeHandler#handleChallenge(AuthenticationChallenge)}. The action is
   * {@link Action#CANCEL}.
   * 
   * @param authenticationError an exception that occurred while handling the authentication challenge
   */
  public AuthenticationChallengeResponse(Exception authenticationError) {
    // An error response always carries CANCEL with no parameter, so a caller that reads only
    // getAction still stops the challenge.
    mAuthenticationError = authenticationError;
    mAction = Action.CANCEL;
    mParam = null;
  }

  /**
   * Gets the action to be taken in response to the {@link AuthenticationChallenge}.
   * 
   * @return action
   */
  public Action getAction() {
    return mAction;
  }

  /**
   * Gets the params associated with the action an {@link AuthenticationChallenge}.
   * 
   * @return params
   */
  public Object getParam() {
    return mParam;
  }

  /**
   * Gets the exception that occurred while handling the {@link AuthenticationChallenge}, if any.
   * 
   * @return the authentication error, or null
   */
  public Exception getAuthenticationError() {
    return mAuthenticationError;
  }
}
