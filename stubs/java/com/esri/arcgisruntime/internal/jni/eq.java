// Stand-in for the engine: a request of a service feature table or service geodatabase (layer info, query, edits,
// attachments).
package com.esri.arcgisruntime.internal.jni;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class eq extends CoreServiceFeatureRequest {

  private static final long TIMEOUT_SECONDS = 120;

  public eq(String url, cx method, CoreDictionary parameters, List<CoreAttachment> attachments) {
    super(url, method, parameters, attachments);
  }

  /**
   * Asks the Java side of the owner to send a request (through its request-required listener) and waits for the
   * answer's bytes; the answer's error is thrown.
   */
  static byte[] send(CoreLoadable owner, String url, Map<String, String> parameters, cx method,
      List<CoreAttachment> attachments) throws Exception {
    CoreDictionary dictionary = new CoreDictionary();
    dictionary.asMap().putAll(parameters);
    eq request = new eq(url, method, dictionary, attachments);
    CountDownLatch done = new CountDownLatch(1);
    request.addDoneCallback(done::countDown);
    owner.requestRequired(request);
    if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
      request.cancel();
      throw new java.io.IOException("No answer from " + url);
    }
    if (request.getResponseError() != null) {
      throw request.getResponseError();
    }
    if (request.isCancelled() || request.getResponseData() == null) {
      throw new CancellationException("The request to " + url + " was not sent");
    }
    return request.getResponseData();
  }
}
