// Stand-in for the engine: another name of RequestExecutor.execute: the future that does the HTTP request of a
// core request for its owner (with the owner's credential).
package com.esri.arcgisruntime.internal.m;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.io.RemoteResource;

public final class b {

  private b() {
  }

  public static ListenableFuture<byte[]> a(CoreRequest request, RemoteResource owner) {
    return RequestExecutor.execute(request, owner);
  }

  // engine-data: the service feature table's multipart uploads and raw POSTs.

  public static ListenableFuture<byte[]> a(CoreRequest request, com.esri.arcgisruntime.internal.f.a.a.a_2 handler) {
    return handler.e();
  }

  public static ListenableFuture<byte[]> b(CoreRequest request, RemoteResource owner) {
    return RequestExecutor.execute(request, owner);
  }
}
