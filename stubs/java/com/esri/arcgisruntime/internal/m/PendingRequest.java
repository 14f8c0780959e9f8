// Stand-in for the engine: another name of the pending request (internal.request.PendingRequest).
package com.esri.arcgisruntime.internal.m;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.List;

public class PendingRequest extends com.esri.arcgisruntime.internal.request.PendingRequest {

  public PendingRequest(CoreRequest coreRequest, ListenableFuture<?> future, List<PendingRequest> pendingRequests) {
    super(coreRequest, future, pendingRequests);
  }
}
