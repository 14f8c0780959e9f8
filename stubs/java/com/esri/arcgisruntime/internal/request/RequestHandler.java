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
}
