// Stand-in for the engine: another name of the pending request (internal.request.PendingRequest).
package com.esri.arcgisruntime.internal.m;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.List;

public class a extends com.esri.arcgisruntime.internal.request.PendingRequest {

  public a(CoreRequest coreRequest, ListenableFuture<?> future, List<a> pendingRequests) {
    super(coreRequest, future, pendingRequests);
  }

  public void b() {
    start();
  }
}
