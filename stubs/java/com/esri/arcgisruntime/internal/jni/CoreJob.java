// Stand-in for the engine: the core side of a job (concurrent.Job wraps it). Its state lives in Java.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

/**
 * start() moves a job that has not started (or is paused) to STARTED and runs {@link #run()} on the background
 * executor: the job ends SUCCEEDED when run returns and FAILED, with the exception as its error, when it throws.
 * cancel() ends a running job as FAILED with a cancellation error. Each change of status calls the job-changed
 * listener, each change of progress the progress listener, and the end the job-done listener. A subclass does its
 * work in run and gets what it needs from the Java side through {@link #send(CoreRequest)}.
 */
public class CoreJob extends CoreNativeObject {

  private CoreRequestRequiredCallbackListener mRequestRequiredListener;
  private CoreJobDoneCallbackListener mJobDoneListener;
  private CoreJobChangedCallbackListener mJobChangedListener;
  private CoreProgressChangedCallbackListener mProgressChangedListener;
  private final List<CoreJobMessage> mMessages = new ArrayList<>();
  private CoreJobStatus mStatus = CoreJobStatus.NOTSTARTED;
  private int mProgress;
  private CoreError mError;
  private Future<?> mRunning;

  /**
   * The job's work: returns when it succeeded, throws when it failed.
   */
  protected void run() throws Exception {
  }

  /**
   * The job's type and state as JSON.
   */
  public String toJson() {
    JsonObject json = new JsonObject();
    json.addProperty("jobType", getClass().getSimpleName());
    json.addProperty("status", getStatus().name());
    json.addProperty("progress", getProgress());
    return json.toString();
  }

  /**
   * A job can't be made again from its JSON in the stand-in.
   */
  public static CoreJob fromJson(String json) {
    throw new UnsupportedOperationException("The engine stand-in doesn't restore a job from JSON");
  }

  public void setRequestRequiredCallbackListener(CoreRequestRequiredCallbackListener listener) {
    mRequestRequiredListener = listener;
  }

  public void setJobDoneCallbackListener(CoreJobDoneCallbackListener listener) {
    mJobDoneListener = listener;
  }

  public void setJobChangedCallbackListener(CoreJobChangedCallbackListener listener) {
    mJobChangedListener = listener;
  }

  public void setProgressChangedCallbackListener(CoreProgressChangedCallbackListener listener) {
    mProgressChangedListener = listener;
  }

  public synchronized CoreJobStatus getStatus() {
    return mStatus;
  }

  public synchronized int getProgress() {
    return mProgress;
  }

  public synchronized CoreError getError() {
    return mError;
  }

  public String getServerJobId() {
    return "";
  }

  /**
   * The messages logged so far, as a core array of CoreJobMessage.
   */
  public CoreArray getMessages() {
    synchronized (mMessages) {
      return CoreArrayBuilder.build(new ArrayList<>(mMessages));
    }
  }

  public boolean start() {
    synchronized (this) {
      if (mStatus != CoreJobStatus.NOTSTARTED && mStatus != CoreJobStatus.PAUSED) {
        return false;
      }
      mStatus = CoreJobStatus.STARTED;
    }
    changed();
    Future<?> running = TaskExecutor.getInstance().submit(new Runnable() {
      @Override
      public void run() {
        CoreError error = null;
        try {
          CoreJob.this.run();
        } catch (Throwable t) {
          error = CoreError.fromThrowable(t);
        }
        finish(error);
      }
    });
    synchronized (this) {
      mRunning = running;
    }
    return true;
  }

  /**
   * The stand-in's jobs can't be paused.
   */
  public boolean pause() {
    return false;
  }

  public boolean cancel() {
    synchronized (this) {
      if (mStatus != CoreJobStatus.STARTED) {
        return false;
      }
      if (mRunning != null) {
        mRunning.cancel(true);
      }
    }
    finish(CoreError.fromThrowable(new CancellationException("Job cancelled")));
    return true;
  }

  private void finish(CoreError error) {
    if (error == null && getStatus() == CoreJobStatus.STARTED) {
      setProgress(100);
    }
    synchronized (this) {
      if (mStatus != CoreJobStatus.STARTED) {
        return;
      }
      mError = error;
      mStatus = error == null ? CoreJobStatus.SUCCEEDED : CoreJobStatus.FAILED;
    }
    log(error == null ? "Job succeeded" : "Job failed: " + error.e(),
        error == null ? CoreJobMessageSeverity.INFO : CoreJobMessageSeverity.ERROR);
    changed();
    CoreJobDoneCallbackListener listener = mJobDoneListener;
    if (listener != null) {
      listener.jobDone();
    }
  }

  protected void log(String message, CoreJobMessageSeverity severity) {
    synchronized (mMessages) {
      mMessages.add(new CoreJobMessage(message, severity, CoreJobMessageSource.CLIENT));
    }
  }

  protected void setProgress(int progress) {
    synchronized (this) {
      if (progress == mProgress) {
        return;
      }
      mProgress = progress;
    }
    CoreProgressChangedCallbackListener listener = mProgressChangedListener;
    if (listener != null) {
      listener.progressChanged();
    }
  }

  private void changed() {
    CoreJobChangedCallbackListener listener = mJobChangedListener;
    if (listener != null) {
      listener.jobChanged();
    }
  }

  /**
   * Hands the request to the Java side and waits for its answer; throws the answer's error, or a cancellation when
   * the job was cancelled meanwhile.
   */
  protected CoreRequest send(CoreRequest request) throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    request.addDoneCallback(done::countDown);
    CoreRequestRequiredCallbackListener listener = mRequestRequiredListener;
    if (listener != null) {
      listener.requestRequired(request);
    } else {
      request.finishWithoutResponse();
    }
    try {
      done.await();
    } catch (InterruptedException e) {
      request.cancel();
      throw new CancellationException("Job cancelled");
    }
    if (request.getResponseError() != null) {
      throw request.getResponseError();
    }
    return request;
  }
}
