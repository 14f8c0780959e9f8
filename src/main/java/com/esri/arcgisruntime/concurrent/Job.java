package com.esri.arcgisruntime.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.callback.RunnableList;
import com.esri.arcgisruntime.internal.callback.RunnableWrapper;
import com.esri.arcgisruntime.internal.callback.SimpleRunnableWrapper;
import com.esri.arcgisruntime.internal.callback.WrapperCache;
import com.esri.arcgisruntime.internal.network.BasicRemoteResource;
import com.esri.arcgisruntime.internal.network.download.FileDownloadHelper;
import com.esri.arcgisruntime.internal.network.handler.request.MultipartPostHandler;
import com.esri.arcgisruntime.internal.network.handler.request.UrlMatcher;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreHttpMethod;
import com.esri.arcgisruntime.internal.jni.CoreHttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreJob;
import com.esri.arcgisruntime.internal.jni.CoreJobChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreJobDoneCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreJobMessage;
import com.esri.arcgisruntime.internal.jni.CoreJobStatus;
import com.esri.arcgisruntime.internal.jni.CoreProgressChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreServiceRequest;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils2;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An asynchronous task that performs some background processing, reports on its status and provides the result of
 * processing when it is finished. It provides the ability to query the status, listen for messages and inspect the
 * error if it failed.
 */
@SuppressWarnings("unchecked")
public abstract class Job implements JsonSerializable, RemoteResource {

  private static final WrapperCache<Long, Job> WRAPPER_CACHE = new WrapperCache<>();

  protected RequestConfiguration mRequestConfiguration;
  protected Credential mCredential;
  private String mUri;
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  private final RunnableList mJobDoneRunners = new RunnableList();
  /**
   * Copy-on-write lists let change callbacks iterate while other threads add or remove listeners,
   * without a ConcurrentModificationException.
   */
  private final List<RunnableWrapper> mJobChangedRunners = new CopyOnWriteArrayList<>();
  private final List<RunnableWrapper> mProgressChangedRunners = new CopyOnWriteArrayList<>();
  /**
   * The listener objects are held in final fields so they live as long as this Job; the core job
   * keeps calling them after the constructor returns.
   */
  private final CoreRequestRequiredCallbackListener mCoreRequestRequiredCallbackListener = new CoreRequestRequiredCallbackListener() {
    @Override
    public void requestRequired(final CoreRequest request) {
      onRequestRequired(request);
    }
  };
  private final CoreJobDoneCallbackListener mCoreJobDoneCallbackListener = new CoreJobDoneCallbackListener() {
    @Override
    public void jobDone() {
      try {
        // Done listeners run before the wrapper leaves the cache, so they still see this Job
        // instance.
        mJobDoneRunners.runAll();
      } finally {
        // Removal sits in finally so a throwing done listener cannot leave this wrapper pinned in
        // the static cache for the life of the process.
        WRAPPER_CACHE.remove(mCoreJob.getHandle());
      }
    }
  };
  private final CoreJobChangedCallbackListener mCoreJobChangedCallbackListener = new CoreJobChangedCallbackListener() {
    @Override
    public void jobChanged() {
      // Iterates over a snapshot; a listener added or removed during this pass takes effect on the
      // next change event.
      for (final RunnableWrapper runner : mJobChangedRunners) {
        runner.execute();
      }
    }
  };
  private final CoreProgressChangedCallbackListener mCoreProgressChangedCallbackListener = new CoreProgressChangedCallbackListener() {
    @Override
    public void progressChanged() {
      for (final RunnableWrapper runner : mProgressChangedRunners) {
        runner.execute();
      }
    }
  };
  private final CoreJob mCoreJob;

  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;
  private ArcGISRuntimeException mError;

  /*
   * Download job specific attributes. They're only
   * required when the job is a download job (i.e., request isKindOf CoreFileRequest)
   */
  private FileDownloadHelper mFileDownloadHelper;
  private boolean mFileDownloadProgressListenerCalled;

  /**
   * All four callbacks are registered here, before any call to start(), so no early request,
   * change or done event from the core job is missed.
   */
  protected Job(final CoreJob coreJob) {
    mCoreJob = coreJob;

    mCoreJob.setRequestRequiredCallbackListener(mCoreRequestRequiredCallbackListener);
    mCoreJob.setJobDoneCallbackListener(mCoreJobDoneCallbackListener);
    mCoreJob.setJobChangedCallbackListener(mCoreJobChangedCallbackListener);
    mCoreJob.setProgressChangedCallbackListener(mCoreProgressChangedCallbackListener);
  }

  /**
   * Sets the login credentials for this job.
   * 
   * @param credential a Credential object which stores the user name/password or token to be used for authentication.
   */
  @Override
  public void setCredential(final Credential credential) {
    mCredential = credential;
  }

  /**
   * Returns the Credential used for authentication for this job.
   * 
   * @return a Credential object which stores the user name/password or token to be used for authentication.
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setRequestConfiguration(final RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Sets the URL of this job.
   * 
   * @param uri the URL of this job
   */
  @Deprecated
  public void setUri(final String uri) {
    mUri = uri;
  }

  /**
   * @return The URL corresponding to the Job, if one has been specified
   */
  @Override
  public String getUri() {
    return mUri;
  }

  /**
   * Returns a Job instance of the appropriate sub-type using the JavaScript Object Notation (JSON) string defining it.
   * 
   * @param json the JavaScript Object Notation (JSON) serialization (String).
   * @return a subtype of the Job, depending on the type of JSON definition passed to the method.
   */
  public static Job fromJson(final String json) {
    Preconditions.checkNotNull(json, "json");
    // The concrete subtype comes from the core job's own type, so the caller receives the right
    // Job subclass for the JSON.
    return EnumConverter.toJob(CoreJob.fromJson(json));
  }

  /**
   * Returns this job in JavaScript Object Notation (JSON).
   * 
   * @return a JSON string
   */
  @Override
  public String toJson() {
    return mCoreJob.toJson();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Map<String, Object> getUnknownJson() {
    // Always empty; the map is built lazily and wrapped so callers cannot change it.
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new HashMap<String, Object>(0));
    }
    return mUnknownJson;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {
    // Always empty and unmodifiable, like the unknown JSON map.
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new HashMap<String, Object>(0));
    }
    return mUnsupportedJson;
  }

  /**
   * Returns the error object when a job fails, null otherwise. This can be used to get additional details when {@link
   * com.esri.arcgisruntime.concurrent.Job.Status#FAILED} is returned by {@link com.esri.arcgisruntime.concurrent.Job#getStatus}.
   * 
   * @return the error object
   */
  public ArcGISRuntimeException getError() {
    // The converted error is cached after the first non-null result; while the core job has no
    // error, the conversion is tried again on each call.
    if (mError == null) {
      mError = ArcGISRuntimeException.createFromInternal(mCoreJob.getError());
    }
    return mError;
  }

  /**
   * Returns the result of a job.
   * 
   * @return a result of this job
   */
  public abstract Object getResult();

  /**
   * Returns a List of messages.
   * 
   * @return a List of messages
   */
  public List<Message> getMessages() {
    return ExtensionListConverter.toList(mCoreJob.getMessages());
  }

  /**
   * Returns the progress of a job in percent.
   * 
   * @return the percent complete
   */
  public int getProgress() {
    return mCoreJob.getProgress();
  }

  /**
   * Gets the current status of a job.
   * 
   * @return status of this job
   */
  public Status getStatus() {
    return EnumConverter.toStatus(mCoreJob.getStatus());
  }

  /**
   * Returns the server version of the job ID.
   * 
   * @return the server job ID
   */
  public String getServerJobId() {
    return mCoreJob.getServerJobId();
  }

  /**
   * Cancels a running asynchronous job.
   * 
   * @return true if job was canceled, false otherwise.
   */
  public boolean cancel() {
    return mCoreJob.cancel();
  }

  /**
   * Pauses a running asynchronous job.
   * 
   * @return true if job was paused, false otherwise.
   */
  public boolean pause() {
    return mCoreJob.pause();
  }

  /**
   * Starts an asynchronous job.
   * 
   * @return whether the job was started
   */
  public boolean start() {
    // Holding the cache lock across the status check and start() keeps two concurrent calls from
    // both seeing NOTSTARTED and starting twice; the cache entry keeps this wrapper reachable
    // while native code runs the job.
    synchronized (WRAPPER_CACHE) {
      // Cache this wrapper until the job is done.
      if (mCoreJob.getStatus() == CoreJobStatus.NOTSTARTED) {
        // Only a job not yet started is cached; calling start() again on a running or finished job
        // adds no entry, since the done callback removes it once.
        WRAPPER_CACHE.put(mCoreJob.getHandle(), this);
      }
      return mCoreJob.start();
    }
  }

  /**
   * Registers a listener to notify the client application when the job has finished.
   * 
   * @param listener an implementation of the runnable
   * @see #addJobChangedListener
   * @see #addProgressChangedListener
   * @see #removeJobDoneListener
   * @see #removeJobChangedListener
   * @see #removeProgressChangedListener
   */
  public void addJobDoneListener(final Runnable listener) {
    Preconditions.checkNotNull(listener, "listener");
    mJobDoneRunners.add(listener);
  }

  /**
   * Removes a done listener.
   * 
   * @param listener an implementation of the runnable
   * @return true if the listened is removed, false otherwise
   * @see #addJobChangedListener
   * @see #addProgressChangedListener
   * @see #removeJobChangedListener
   * @see #removeProgressChangedListener
   */
  public boolean removeJobDoneListener(final Runnable listener) {
    return mJobDoneRunners.remove(listener);
  }

  /**
   * Registers a listener to notify the client application when the job has changed.
   * 
   * @param listener an implementation of the runnable
   * @see #addJobDoneListener
   * @see #addProgressChangedListener
   * @see #removeJobDoneListener
   * @see #removeJobChangedListener
   * @see #removeProgressChangedListener
   */
  public void addJobChangedListener(final Runnable listener) {
    Preconditions.checkNotNull(listener, "listener");
    mJobChangedRunners.add(new SimpleRunnableWrapper(listener));
  }

  /**
   * Unregisters the listener to notify the client application when the job has changed.
   * 
   * @param listener an implementation of the runnable
   * @return the success or failure of the attempt to remove the listener
   * @see #addJobChangedListener
   * @see #addJobDoneListener
   * @see #addProgressChangedListener
   * @see #removeJobDoneListener
   * @see #removeProgressChangedListener
   */
  public boolean removeJobChangedListener(final Runnable listener) {
    for (final RunnableWrapper runner : mJobChangedRunners) {
      // Matches by identity with the wrapped runnable, so only the exact instance passed to the
      // add method is removed; if it was added twice, only the first match goes.
      if (runner.getRunnable() == listener) {
        return mJobChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Registers a listener to notify the client application when the progress of a job changes.
   * 
   * @param listener an implementation of the runnable
   * @see #addJobDoneListener
   * @see #addJobChangedListener
   * @see #removeJobDoneListener
   * @see #removeJobChangedListener
   * @see #removeProgressChangedListener
   */
  public void addProgressChangedListener(final Runnable listener) {
    Preconditions.checkNotNull(listener, "listener");
    mProgressChangedRunners.add(new SimpleRunnableWrapper(listener));
  }

  /**
   * Unregisters the runnable set to notify the client application when the progress of a job changes.
   * 
   * @param listener an implementation of the runnable
   * @return the success or failure of the attempt to remove the listener
   * @see #addJobChangedListener
   * @see #addJobDoneListener
   * @see #addProgressChangedListener
   * @see #removeJobDoneListener
   */
  public boolean removeProgressChangedListener(final Runnable listener) {
    for (final RunnableWrapper runner : mProgressChangedRunners) {
      // Identity match as in removeJobChangedListener; a null or unknown listener returns false.
      if (runner.getRunnable() == listener) {
        return mProgressChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * The job corresponding to the object.
   * 
   * @return the internal job
   * @hide
   */
  public CoreJob getInternal() {
    return mCoreJob;
  }

  /**
   * Callback method to handle a request required by the job.
   * 
   * @param request the request required
   * @hide
   */
  protected void onRequestRequired(final CoreRequest request) {
    // Stays null when setup throws or the request type is unknown; the finally block then finishes
    // the request at once instead of registering it.
    ListenableFuture future = null;
    // Use the request's URI if this job has none yet.
    if (StringUtils2.isNullOrEmpty(getUri())) {
      setUri(request.getUrl());
    }
    try {
      if (request instanceof CoreFileRequest) {
        // If this job's credential may not be sent to the file's URI, use a resource without a credential.
        RemoteResource parent = this;
        // A credential goes with the download only when the file URL matches this job's URI;
        // otherwise a bare resource with the same request configuration is used, so the credential
        // is not sent to another host.
        if (getCredential() != null &&
            !UrlMatcher.matches(getUri(), request.getUrl())) {
          parent = new BasicRemoteResource(request.getUrl(), null, getRequestConfiguration());
        }

        mFileDownloadHelper = new FileDownloadHelper(
            request,
            parent,
            request.getUrl(),
            ListConverter.toMap(request.getHeaders()),
            ((CoreFileRequest) request).getPath()
        );
        // Reset for each new file request so the first progress report of this download sets the
        // total byte count again.
        mFileDownloadProgressListenerCalled = false;
        mFileDownloadHelper.setProgressListener(
            (totalBytesWritten, totalBytesToWrite) -> reportDownloadProgress(request, totalBytesWritten, totalBytesToWrite));
        future = RequestExecutor.executeDownload((CoreFileRequest) request, mFileDownloadHelper);
      } else if (request instanceof CoreHttpRequest) {
        // Plain HTTP methods go straight to the executor; only a multipart post needs the
        // attachment handler.
        if (request.getMethod() != CoreHttpMethod.MULTIPARTPOST) {
          future = RequestExecutor.execute(request, this);
        } else {
          final CoreArray attachments = request.getAttachments();
          // A null or empty attachment array fails here; the outer catch turns the exception into
          // an error response on the request.
          if (attachments == null || attachments.getSize() <= 0) {
            // Throw an exception immediately, is a precondition that should have been met by a multipart post request.
            throw new UnsupportedOperationException("This type of request must have an attachment");
          }

          final CoreDictionary headers = request.getHeaders();
          try {
            // Pick the first attachment.
            final CoreRequestAttachment requestAttachmentImpl = attachments.getElement(0).getAsRequestAttachment();
            future = RequestExecutor.execute(request,
                         new MultipartPostHandler(request,
                                     this,
                                     request.getUrl(),
                                     ListConverter.toMap(headers),
                                     requestAttachmentImpl));
          } finally {
            // The attachment array and headers are disposed whether or not the handler was built,
            // since ListConverter has already copied the headers into a map.
            attachments.dispose();
            if (headers != null) {
              headers.dispose();
            }
          }
        }
      } else if (request instanceof CoreServiceRequest) {
        future = RequestExecutor.execute(request, this);
      } else {
        throw new UnsupportedOperationException("Not implemented");
      }
    } catch (final Exception e) {
      // Any failure is reported to the core job as an error response with an empty body, rather
      // than being thrown back into the native callback.
      request.setResponse(null, "", e);
    } finally {
      if (future != null) {
        // Once a future exists, finishing is left to the pending request, which tracks itself in
        // mPendingRequests until it completes.
        new PendingRequest(request, future, mPendingRequests).register();
      } else {
        // Reached after success with no future or after a caught error; the request is always
        // finished so the core job is never left waiting.
        request.finish();
      }
    }
  }

  private void reportDownloadProgress(final CoreRequest request, final long totalBytesWritten,
      final long totalBytesToWrite) {
    // The total size is sent only on the first report of each download; later reports update only
    // the bytes written.
    if (!mFileDownloadProgressListenerCalled) {
      ((CoreFileRequest) request).setTotalBytesToWrite(totalBytesToWrite);
      mFileDownloadProgressListenerCalled = true;
    }
    ((CoreFileRequest) request).setTotalBytesWritten(totalBytesWritten);
  }

  /**
   * The source that reported the message.
   */
  public enum MessageSource {
    /** The source is the client. */
    CLIENT,
    /** The source is the service. */
    SERVICE
  }

  /**
   * The severity of the message.
   */
  public enum MessageSeverity {
    /** The severity is an information level. */
    INFO,
    /** The severity is a warning level. */
    WARNING,
    /** The severity is an error level. */
    ERROR,

    /** The severity level is UNKNOWN */
    UNKNOWN
  }

  /**
   * Possible status of a job.
   */
  public static enum Status {
    /** The job has not yet started. */
    NOT_STARTED,
    /** The job has started. */
    STARTED,
    /** The job is paused. */
    PAUSED,
    /** The job was executed successfully. */
    SUCCEEDED,
    /** The job finished but failed to complete. */
    FAILED
  }

  /**
   * A row of information corresponding to log messages from a Job.
   * 
   * @see Job
   */
  public static final class Message {

    private final CoreJobMessage mCoreJobMessage;

    private Message(final CoreJobMessage internal) {
      mCoreJobMessage = internal;
    }

    /**
     * Returns the content of the job message.
     * 
     * @return the text of the message
     */
    public String getMessage() {
      return mCoreJobMessage.getMessage();
    }

    /**
     * Returns the level of severity of the message.
     * 
     * @return the level of severity of the message
     */
    public MessageSeverity getSeverity() {
      return EnumConverter.toMessageSeverity(mCoreJobMessage.getSeverity());
    }

    /**
     * Returns the source that generated the message.
     * 
     * @return the source that generated the message
     */
    public MessageSource getSource() {
      return EnumConverter.toMessageSource(mCoreJobMessage.getSource());
    }

    /**
     * Message timestamp.
     * 
     * @return result the timestamp
     */
    public Calendar getTimestamp() {
      return EnumConverter.toCalendar(mCoreJobMessage.getTimestamp());
    }

    /**
     * The corresponding message.
     * 
     * @return the internal message
     * @hide
     */
    public CoreJobMessage getInternal() {
      return mCoreJobMessage;
    }

    /**
     * Creates an instance from an internal instance.
     *
     * @param internal the instance to create the class from
     * @return the created instance of the class
     * @hide
     */
    public static Message createFromInternal(final CoreJobMessage internal) {
      // A null internal message gives null, so list conversion can pass missing entries through
      // without failing.
      return internal != null ? new Message(internal) : null;
    }
  }
}
