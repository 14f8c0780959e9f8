// Stand-in for the engine: an I/O error of the HTTP client (base of io.HttpResponseException).
package com.esri.arcgisruntime.internal.httpclient.client;

import java.io.IOException;

public class HttpClientException extends IOException {

  private static final long serialVersionUID = 1L;

  public HttpClientException(String message) {
    super(message);
  }
}
