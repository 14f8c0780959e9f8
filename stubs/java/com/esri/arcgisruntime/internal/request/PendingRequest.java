// Stand-in for the engine: the one tie between a core object's request and the Java future that serves it; m.a,
// m.PendingRequest and request.RequestTask extend it.
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.TaskCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Once started, the request is kept in the owner's list of pending requests until the future is done; then the
 * future's result answers the request (bytes as they are, a string or stream as its bytes, null as no data), or its
 * error does. When the core cancels the request, the future is cancelled.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PendingRequest {

  private final CoreRequest mCoreRequest;
  private final ListenableFuture<?> mFuture;
  private final List mPendingRequests;

  public PendingRequest(CoreRequest coreRequest, ListenableFuture<?> future, List<? extends PendingRequest> pendingRequests) {
    mCoreRequest = coreRequest;
    mFuture = future;
    mPendingRequests = pendingRequests;
  }

  public void start() {
    synchronized (mPendingRequests) {
      mPendingRequests.add(this);
    }
    mCoreRequest.setCancelRequestCallback(new TaskCallback() {
      @Override
      public void onTaskFinished() {
        mFuture.cancel(true);
      }
    });
    mFuture.addDoneListener(new Runnable() {
      @Override
      public void run() {
        synchronized (mPendingRequests) {
          mPendingRequests.remove(PendingRequest.this);
        }
        answer();
      }
    });
  }

  public void execute() {
    start();
  }

  public void register() {
    start();
  }

  public void track() {
    start();
  }

  public CoreRequest getCoreRequest() {
    return mCoreRequest;
  }

  private void answer() {
    try {
      Object result = mFuture.get();
      mCoreRequest.respond(toBytes(result), null, null);
    } catch (CancellationException e) {
      mCoreRequest.cancel();
    } catch (ExecutionException e) {
      Throwable cause = e.getCause();
      mCoreRequest.respond(null, "", cause instanceof Exception ? (Exception) cause : e);
    } catch (InterruptedException | IOException e) {
      mCoreRequest.respond(null, "", e);
    }
  }

  private static byte[] toBytes(Object result) throws IOException {
    if (result == null || result instanceof byte[]) {
      return (byte[]) result;
    }
    if (result instanceof InputStream) {
      try (InputStream input = (InputStream) result) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = input.read(buffer)) != -1; ) {
          output.write(buffer, 0, read);
        }
        return output.toByteArray();
      }
    }
    return result.toString().getBytes(StandardCharsets.UTF_8);
  }
}
