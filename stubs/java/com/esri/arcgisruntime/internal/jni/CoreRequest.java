// Stand-in for the engine: a request that a core object hands to the Java side (through its request-required
// listener), and the answer the Java side gives back.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java side answers once, with respond(data, eTag, error) or one of its other names, or ends it without an
 * answer (finishWithoutResponse, cancel); the core side waits with {@link #addDoneCallback(Runnable)}.
 */
public class CoreRequest extends CoreNativeObject {

  private final String mUrl;
  private final CoreRequestType mRequestType;
  private final CoreHttpMethod mMethod;
  private final CoreDictionary mParameters;
  private final CoreDictionary mHeaders;
  private final String mBody;
  private final List<Runnable> mDoneCallbacks = new ArrayList<>();
  private TaskCallback mCancelRequestCallback;
  private boolean mDone;
  private boolean mCancelled;
  private byte[] mData;
  private String mETag;
  private Exception mError;

  public CoreRequest(String url, CoreRequestType requestType, CoreHttpMethod method, CoreDictionary parameters,
      CoreDictionary headers, String body) {
    mUrl = url;
    mRequestType = requestType;
    mMethod = method;
    mParameters = parameters != null ? parameters : new CoreDictionary();
    mHeaders = headers != null ? headers : new CoreDictionary();
    mBody = body;
  }

  public static CoreRequest fromHandle(long handle) {
    return fromHandle(handle, CoreRequest.class);
  }

  public String getUrl() {
    return mUrl;
  }

  public String getUri() {
    return mUrl;
  }

  public CoreRequestType getRequestType() {
    return mRequestType;
  }

  public CoreRequestType n() {
    return getRequestType();
  }

  public CoreHttpMethod getMethod() {
    return mMethod;
  }

  public CoreDictionary getParameters() {
    return mParameters;
  }

  public CoreDictionary getHeaders() {
    return mHeaders;
  }

  public String getBody() {
    return mBody;
  }

  /**
   * Gives the answer: the response data and its ETag, or the error. Only the first answer counts.
   */
  public void respond(byte[] data, String eTag, Exception error) {
    List<Runnable> callbacks;
    synchronized (this) {
      if (mDone) {
        return;
      }
      mDone = true;
      mData = data;
      mETag = eTag;
      mError = error;
      callbacks = new ArrayList<>(mDoneCallbacks);
      mDoneCallbacks.clear();
    }
    for (Runnable callback : callbacks) {
      callback.run();
    }
  }

  public void setResponse(byte[] data, String eTag, Exception error) {
    respond(data, eTag, error);
  }

  public void complete(byte[] data, String eTag, Exception error) {
    respond(data, eTag, error);
  }

  public void notifyCompleted(byte[] data, String eTag, Exception error) {
    respond(data, eTag, error);
  }

  public void setError(byte[] data, String eTag, Exception error) {
    respond(data, eTag, error);
  }

  public void reportError(byte[] data, String eTag, Exception error) {
    respond(data, eTag, error);
  }

  /**
   * Ends the request with no data and no error.
   */
  public void finishWithoutResponse() {
    respond(null, null, null);
  }

  public void finish() {
    finishWithoutResponse();
  }

  public void complete() {
    finishWithoutResponse();
  }

  public void notifyUnhandled() {
    finishWithoutResponse();
  }

  /**
   * Ends the request as cancelled and tells the callback set by the Java side.
   */
  public void cancel() {
    TaskCallback callback;
    synchronized (this) {
      if (mDone) {
        return;
      }
      mCancelled = true;
      callback = mCancelRequestCallback;
    }
    if (callback != null) {
      callback.onTaskFinished();
    }
    respond(null, null, new java.util.concurrent.CancellationException("Request cancelled"));
  }

  public void setCancelRequestCallback(TaskCallback callback) {
    mCancelRequestCallback = callback;
  }

  public void close() {
    dispose();
  }

  public void addDoneCallback(Runnable callback) {
    synchronized (this) {
      if (!mDone) {
        mDoneCallbacks.add(callback);
        return;
      }
    }
    callback.run();
  }

  public synchronized boolean isDone() {
    return mDone;
  }

  public synchronized boolean isCancelled() {
    return mCancelled;
  }

  public synchronized byte[] getResponseData() {
    return mData;
  }

  public synchronized String getResponseETag() {
    return mETag;
  }

  public synchronized Exception getResponseError() {
    return mError;
  }

  // Names the Java portal uses (Portal.handleRequestRequired / dispatchRequest).

  public String g() {
    return getUrl();
  }

  public void a(byte[] data, String eTag, Exception error) {
    respond(data, eTag, error);
  }

  /**
   * Releases the request once the Java side is done with it.
   */
  public void d() {
    dispose();
  }

  // engine-data: the names the service feature table's request handling reads (ServiceFeatureTable.onRequestRequired).

  /**
   * The HTTP method as the request handlers name it.
   */
  public cx f() {
    return cx.valueOf(getMethod().name());
  }

  /**
   * The attachments a multipart request uploads (none here; see CoreServiceFeatureRequest).
   */
  public CoreArray h() {
    return null;
  }

  /**
   * The request's parameters.
   */
  public CoreDictionary o() {
    return getParameters();
  }
  /**
   * The files of a multipart request (CoreRequestAttachment elements); the stand-in's requests carry none.
   */
  public CoreArray getAttachments() {
    return null;
  }
}
