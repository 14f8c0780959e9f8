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
}
