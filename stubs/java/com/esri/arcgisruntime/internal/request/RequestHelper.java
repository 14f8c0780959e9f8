// Stand-in for the engine: answers core requests: completes one with data or an error, runs a file download or a
// portal request for one (through RequestExecutor).
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.http.download.FileDownloadHelper;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.portal.Portal;

import java.util.concurrent.ExecutionException;

public final class RequestHelper {

  private RequestHelper() {
  }

  /**
   * Answers the request with the data, or with the error when there is one.
   */
  public static void completeRequest(CoreRequest request, byte[] data, Throwable error) {
    if (error == null) {
      request.respond(data, null, null);
    } else {
      request.respond(null, "", error instanceof Exception ? (Exception) error : new ExecutionException(error));
    }
  }

  /**
   * Downloads the file of the request; the future ends (with no data) when the file is written.
   */
  public static ListenableFuture<Void> startFileRequest(CoreFileRequest request, FileDownloadHelper helper) {
    ListenableFutureTask<Void> future = new ListenableFutureTask<>(() -> {
      helper.download();
      return null;
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  public static ListenableFuture<byte[]> startPortalRequest(CoreRequest request, Portal portal) {
    return RequestExecutor.execute(request, portal);
  }
}
