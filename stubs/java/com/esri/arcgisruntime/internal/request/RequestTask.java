// Stand-in for the engine: another name of the pending request (internal.request.PendingRequest).
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.List;

public class RequestTask extends com.esri.arcgisruntime.internal.request.PendingRequest {

  public RequestTask(CoreRequest coreRequest, ListenableFuture<?> future, List<RequestTask> pendingRequests) {
    super(coreRequest, future, pendingRequests);
  }
}
