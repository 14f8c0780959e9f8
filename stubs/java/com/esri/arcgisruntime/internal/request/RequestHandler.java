// Stand-in for the engine: answers a core request of a remote resource through the one HTTP client
// (RequestExecutor).
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;

public class RequestHandler {
  private RequestHandler() {
  }

  public static ListenableFuture<byte[]> createFuture(CoreRequest request, RemoteResource resource) {
    return RequestExecutor.execute(request, resource);
  }

  /**
   * Sends a core layer's request for the remote resource (map: feature layers' service and resource requests).
   */
  public static ListenableFuture<byte[]> executeNetworkRequest(CoreRequest request, RemoteResource resource) {
    return RequestExecutor.execute(request, resource);
  }

  // engine-rest: the layers that no job of the app reaches.

  public static ListenableFuture<byte[]> handleRequest(CoreRequest request, RemoteResource resource) {
    return RequestExecutor.execute(request, resource);
  }

  /**
   * Runs the callable on the background executor; its bytes (or its failure) answer the request.
   */
  public static com.esri.arcgisruntime.internal.core.CoreFuture<byte[]> executeCallable(CoreRequest request,
      java.util.concurrent.Callable<byte[]> callable) {
    com.esri.arcgisruntime.internal.core.CoreFuture<byte[]> future = new com.esri.arcgisruntime.internal.core.CoreFuture<>(callable);
    com.esri.arcgisruntime.internal.concurrent.TaskExecutor.getInstance().execute(future);
    return future;
  }

  public static ListenableFuture<Void> handleFileRequest(com.esri.arcgisruntime.internal.jni.CoreFileRequest request,
      com.esri.arcgisruntime.internal.http.download.FileDownloadHelper helper) {
    return RequestHelper.startFileRequest(request, helper);
  }

  public static ListenableFuture<byte[]> execute(CoreRequest request, RemoteResource resource) {
    return RequestExecutor.execute(request, resource);
  }
}
