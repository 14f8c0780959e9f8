/*
 * Builds Android DownloadManager requests whose URI is the given URL after it has gone through
 * UrlAuthenticator.authenticateUrl with an optional credential. The synchronous factories
 * construct the request on the calling thread and throw any IOException directly. The async
 * factories wrap the same constructor in a ListenableFutureTask and run it on the shared executor,
 * so failures surface through the returned future.
 */
package com.esri.arcgisruntime.io;

import android.app.DownloadManager;
import android.net.Uri;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.common.ExecutorProvider;
import com.esri.arcgisruntime.internal.common.ListenableFutureTask;
import com.esri.arcgisruntime.internal.network.http.auth.UrlAuthenticator;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.security.Credential;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ArcGISDownloadRequest extends DownloadManager.Request {

  /**
   * The URI has to exist before the DownloadManager.Request constructor runs, so a static helper
   * computes it inside the super call.
   */
  private ArcGISDownloadRequest(String url, Credential credential) throws IOException {
    super(buildUri(url, credential));
  }

  public static ListenableFuture<ArcGISDownloadRequest> createInstanceAsync(String url) {
    return createInstanceAsync(url, null);
  }

  public static ListenableFuture<ArcGISDownloadRequest> createInstanceAsync(final String url, final Credential credential) {

    // The callable runs on the executor thread, and any exception from the constructor is
    // delivered through the future rather than to the caller.
    ListenableFutureTask<ArcGISDownloadRequest> future = new ListenableFutureTask<>(new Callable<ArcGISDownloadRequest>() {
      @Override
      public ArcGISDownloadRequest call() throws Exception {
        return createRequest();
      }

      public ArcGISDownloadRequest createRequest() throws Exception {
        return new ArcGISDownloadRequest(url, credential);
      }
    });

    // The task is submitted before it is returned, so the caller may get a future that is already
    // running or already done.
    ExecutorProvider.getExecutor().execute(future);

    return future;
  }

  public static ArcGISDownloadRequest createInstance(String url) throws IOException {
    return createInstance(url, null);
  }

  public static ArcGISDownloadRequest createInstance(String url, Credential credential) throws IOException {

    // A null url is rejected here, before any authentication or parsing is attempted.
    Preconditions.checkNotNull(url, "url");

    return new ArcGISDownloadRequest(url, credential);
  }

  private static Uri buildUri(String uri, Credential credential) throws IOException {
    return Uri.parse(UrlAuthenticator.authenticateUrl(uri, credential));
  }
}
