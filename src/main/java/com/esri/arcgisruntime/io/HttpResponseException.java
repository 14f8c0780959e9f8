/*
 * Carries an HTTP status code, an optional reason phrase and an optional raw response body, with
 * an exception message built from the code and the phrase.
 */
package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.internal.httpclient.client.HttpClientException;
import com.esri.arcgisruntime.internal.httpclient.util.TextUtils;

public class HttpResponseException extends HttpClientException {

  private static final long serialVersionUID = -7186627969477257933L;

  private final int statusCode;
  private final String reasonPhrase;
  private final byte[] responseData;

  public HttpResponseException(int statusCode, String reasonPhrase) {
    // Delegates with no body, so getResponseData returns null for exceptions built this way.
    this(statusCode, reasonPhrase, null);
  }

  public HttpResponseException(int statusCode, String reasonPhrase, byte[] responseData) {

    // The phrase part of the format is added only when the phrase is not blank, and String.format
    // ignores the unused argument: 404 with "Not Found" gives "status code: 404, reason phrase:
    // Not Found", and 500 with "" gives "status code: 500".
    super(String.format("status code: %d" + (TextUtils.isBlank(reasonPhrase) ? "" : ", reason phrase: %s"),
        statusCode, reasonPhrase));

    this.statusCode = statusCode;
    this.reasonPhrase = reasonPhrase;
    this.responseData = responseData;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getReasonPhrase() {
    return reasonPhrase;
  }

  public byte[] getResponseData() {
    return responseData;
  }
}
