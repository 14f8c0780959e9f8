// Stand-in for the engine: answers a core request of a remote resource through the one HTTP client (the same job as
// request.RequestHandler).
package com.esri.arcgisruntime.internal.m;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.io.RemoteResource;

public final class RequestFactory {
  private RequestFactory() {

  }

  public static ListenableFuture<byte[]> create(CoreRequest request, RemoteResource resource) {
    return RequestExecutor.execute(request, resource);
  }
}
