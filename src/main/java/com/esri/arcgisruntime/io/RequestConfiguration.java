/*
 * Holds per-request HTTP settings: connection and socket timeouts, an attempt limit, extra
 * headers, forced POST, and whether to issue authentication challenges. Chainable setters change
 * this instance and return it. A static global instance acts as the shared default; it can be
 * replaced but never with null. copy produces an independent instance with its own header map.
 * Proxy settings are passed on to CacheReset and are not stored here, while the extra user-agent
 * text is kept in a static field and also passed to CacheReset.
 */
package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.internal.network.http.CacheReset;
import com.esri.arcgisruntime.security.UserCredential;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class RequestConfiguration {

  private static String sAdditionalUserAgentInfo;
  /**
   * Starts as a default instance, and the setter rejects null, so getGlobalRequestConfiguration
   * never returns null; changing the returned object changes the shared default.
   */
  private static RequestConfiguration sGlobalRequestConfiguration = new RequestConfiguration();

  private int mConnectionTimeout = 10000;
  private int mSocketTimeout = 30000;
  private int mMaxNumberOfAttempts = 5;
  /**
   * Final and owned by this object; the constructor and setHeaders copy entries in, so later
   * changes to the caller's map do not show here.
   */
  private final Map<String, String> mHeaders = new HashMap<>();
  private boolean mForcePost = false;
  private boolean mIssueAuthenticationChallenge = true;

  public RequestConfiguration() {
  }

  /**
   * A null headers map leaves this configuration with no headers.
   */
  public RequestConfiguration(int connectionTimeout, int socketTimeout, int maxNumberOfAttempts,
      Map<String, String> headers, boolean forcePost, boolean issueAuthenticationChallenge) {
    mConnectionTimeout = connectionTimeout;
    mSocketTimeout = socketTimeout;
    mMaxNumberOfAttempts = maxNumberOfAttempts;
    mForcePost = forcePost;
    mIssueAuthenticationChallenge = issueAuthenticationChallenge;

    if (headers != null) {
      mHeaders.putAll(headers);
    }
  }

  public int getConnectionTimeout() {
    return mConnectionTimeout;
  }

  public RequestConfiguration setConnectionTimeout(int connectionTimeout) {
    mConnectionTimeout = connectionTimeout;

    return this;
  }

  public int getSocketTimeout() {
    return mSocketTimeout;
  }

  public RequestConfiguration setSocketTimeout(int socketTimeout) {
    mSocketTimeout = socketTimeout;

    return this;
  }

  public int getMaxNumberOfAttempts() {
    return mMaxNumberOfAttempts;
  }

  public RequestConfiguration setMaxNumberOfAttempts(int maxNumberOfAttempts) {
    mMaxNumberOfAttempts = maxNumberOfAttempts;

    return this;
  }

  /**
   * Returns the live map, so edits made through it change this configuration directly.
   */
  public Map<String, String> getHeaders() {
    return mHeaders;
  }

  public RequestConfiguration setHeaders(Map<String, String> headers) {

    // Clearing first makes this a replacement rather than a merge, and passing null removes all
    // headers.
    mHeaders.clear();

    if (headers != null) {
      mHeaders.putAll(headers);
    }

    return this;
  }

  public boolean isForcePost() {
    return mForcePost;
  }

  public RequestConfiguration setForcePost(boolean forcePost) {

    mForcePost = forcePost;

    return this;
  }

  public boolean isIssueAuthenticationChallenge() {
    return mIssueAuthenticationChallenge;
  }

  public RequestConfiguration setIssueAuthenticationChallenge(boolean issueAuthenticationChallenge) {

    mIssueAuthenticationChallenge = issueAuthenticationChallenge;

    return this;
  }

  public static void setProxyInfo(String proxyHost, int proxyPort) throws IOException {
    // The shorter overloads fill in "http" as the scheme and a null credential before reaching the
    // four-argument form.
    setProxyInfo(proxyHost, proxyPort, "http");
  }

  public static void setProxyInfo(String proxyHost, int proxyPort, String scheme) throws IOException {
    setProxyInfo(proxyHost, proxyPort, scheme, null);
  }

  public static void setProxyInfo(String proxyHost, int proxyPort, UserCredential userCredential) throws IOException {
    setProxyInfo(proxyHost, proxyPort, "http", userCredential);
  }

  public static void setProxyInfo(String proxyHost, int proxyPort, String scheme,
      UserCredential userCredential) throws IOException {
    // Nothing is stored on this class; the values only reach CacheReset, and its IOException
    // propagates to the caller.
    CacheReset.setProxyInfo(proxyHost, proxyPort, scheme, userCredential);
  }

  public static RequestConfiguration getGlobalRequestConfiguration() {
    return sGlobalRequestConfiguration;
  }

  public static void setGlobalRequestConfiguration(RequestConfiguration globalRequestConfiguration) {

    if (globalRequestConfiguration == null) {
      throw new IllegalArgumentException(
          String.format("Parameter %s must not be null", "globalRequestConfiguration"));
    }

    sGlobalRequestConfiguration = globalRequestConfiguration;
  }

  public static String getAdditionalUserAgentInfo() {
    return sAdditionalUserAgentInfo;
  }

  public static void setAdditionalUserAgentInfo(String additionalUserAgentInfo) throws IOException {
    // The field is assigned before CacheReset is called, so it already holds the new value even if
    // that call throws.
    sAdditionalUserAgentInfo = additionalUserAgentInfo;

    CacheReset.setAdditionalUserAgentInfo(additionalUserAgentInfo);
  }

  public RequestConfiguration copy() {
    // Passing a fresh HashMap keeps the copy and the original from sharing headers; the
    // constructor then copies the entries into its own map.
    return new RequestConfiguration(mConnectionTimeout, mSocketTimeout, mMaxNumberOfAttempts, new HashMap<>(mHeaders),
                                    mForcePost, mIssueAuthenticationChallenge);
  }
}
