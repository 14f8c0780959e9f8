// Stand-in for the engine: another name of RequestExecutor.execute: the future that does a core request's HTTP
// request with the resource's credential.
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;

public final class RequestDispatcher {

  private RequestDispatcher() {
  }

  public static ListenableFuture<byte[]> dispatch(CoreRequest request, RemoteResource resource) {
    return RequestExecutor.execute(request, resource);
  }
}
