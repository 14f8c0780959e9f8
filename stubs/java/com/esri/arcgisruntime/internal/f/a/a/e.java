// Stand-in for the engine: the handler that sends a core object's request for its owner (GET, or a form POST)
// through RequestExecutor, with the owner's credential, or the cached credential of the server when the owner has
// none (a service table opened by URL after the portal sign-in).
package com.esri.arcgisruntime.internal.f.a.a;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.n.i;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class e {

  protected final CoreRequest mCoreRequest;
  protected final RemoteResource mOwner;
  protected final String mUrl;
  protected final Map<String, String> mParameters;
  private final boolean mPost;
  private volatile boolean mUseCachedCredential;

  public e(CoreRequest coreRequest, RemoteResource owner, String url, Map<String, String> parameters, boolean post) {
    mCoreRequest = coreRequest;
    mOwner = owner;
    mUrl = url;
    mParameters = parameters;
    mPost = post;
  }

  /**
   * Whether a credential cached for the URL's server is used when the owner has none.
   */
  public void a(boolean useCachedCredential) {
    mUseCachedCredential = useCachedCredential;
  }

  /**
   * Starts the request on the background executor; the future gives the answer's bytes.
   */
  public ListenableFuture<byte[]> e() {
    ListenableFutureTask<byte[]> future = new ListenableFutureTask<>(() -> send(resource()));
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  protected byte[] send(RemoteResource resource) throws IOException {
    return RequestExecutor.send(mUrl, entries(), mPost, resource);
  }

  protected List<Map.Entry<String, String>> entries() {
    List<Map.Entry<String, String>> entries = new ArrayList<>();
    for (Map.Entry<String, String> parameter : mParameters.entrySet()) {
      entries.add(RequestExecutor.entry(parameter.getKey(), parameter.getValue()));
    }
    return entries;
  }

  /**
   * Cancels the future when the core cancels the request.
   */
  public static void a(ListenableFuture<?> future, CoreRequest coreRequest) {
    coreRequest.setCancelRequestCallback(() -> future.cancel(true));
  }

  /**
   * The owner, or the owner seen with the credential cached for the nearest server context of the URL (the URL cut
   * back one path segment at a time).
   */
  private RemoteResource resource() throws IOException {
    if (!mUseCachedCredential || mOwner == null || mOwner.getCredential() != null) {
      return mOwner;
    }
    String context = j.a(new URL(mUrl));
    while (context != null) {
      i.b entry = i.a().a(context);
      if (entry != null) {
        return withCredential(mOwner, entry.a());
      }
      int slash = context.lastIndexOf('/');
      context = slash > context.indexOf("//") + 1 ? context.substring(0, slash) : null;
    }
    return mOwner;
  }

  private static RemoteResource withCredential(final RemoteResource owner, final Credential credential) {
    return new RemoteResource() {
      @Override
      public String getUri() {
        return owner.getUri();
      }

      @Override
      public Credential getCredential() {
        return credential;
      }

      @Override
      public void setCredential(Credential credential) {
        owner.setCredential(credential);
      }

      @Override
      public RequestConfiguration getRequestConfiguration() {
        return owner.getRequestConfiguration();
      }

      @Override
      public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        owner.setRequestConfiguration(requestConfiguration);
      }
    };
  }
}
