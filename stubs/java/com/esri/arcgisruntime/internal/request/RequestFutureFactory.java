// Stand-in for the engine: another name of the request executor (RequestExecutor.execute).
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;

public final class RequestFutureFactory {

  private RequestFutureFactory() {
  }

  public static ListenableFuture<byte[]> createFuture(CoreRequest request, RemoteResource resource) {
    return RequestExecutor.execute(request, resource);
  }
}
