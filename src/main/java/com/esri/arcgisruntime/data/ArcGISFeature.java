package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableHelper;
import com.esri.arcgisruntime.internal.jni.CoreArcGISFeature;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreServiceFeatureRequest;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.ServiceRequestHandler;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Represents a feature within a {@link ArcGISFeatureTable}.
 */
public final class ArcGISFeature extends Feature implements Loadable, AutoCloseable {
  /**
   * The wrapped core feature; close disposes it, and every public member except close checks the
   * closed flag first.
   */
  private final CoreArcGISFeature mCoreArcGISFeature;
  private final LoadableHelper mLoadableInner;
  /**
   * Set once by close; compareAndSet there makes disposal happen at most once, even when close
   * races with itself.
   */
  private final AtomicBoolean mIsClosed = new AtomicBoolean(false);
  /**
   * Cached by getFeatureTable, which processRequest calls to obtain the table.
   */
  private ArcGISFeatureTable mArcGISFeatureTable;
  private FeatureSubtype mFeatureSubtype;

  /**
   * Forwards requests the core raises while loading to processRequest, so the core can ask the
   * Java side to perform network work.
   */
  private final CoreRequestRequiredCallbackListener mCoreRequestRequiredCallbackListener = new CoreRequestRequiredCallbackListener() {
    @Override
    public void requestRequired(CoreRequest request) {
      processRequest(request);
    }
  };

  /**
   * Holds requests handed to PendingRequest that have not finished yet.
   */
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();

  /**
   * Returns null for a null core feature instead of wrapping it, so callers can pass core results
   * through directly.
   */
  public static ArcGISFeature createFromInternal(CoreArcGISFeature coreArcGISFeature) {
    return coreArcGISFeature != null ? new ArcGISFeature(coreArcGISFeature) : null;
  }

  /**
   * Private so that construction always goes through createFromInternal and its null handling.
   */
  private ArcGISFeature(CoreArcGISFeature coreArcGISFeature) {
    super(coreArcGISFeature);
    mCoreArcGISFeature = coreArcGISFeature;
    // The helper receives the callback listener so that core requests made during loading reach
    // processRequest.
    mLoadableInner = new LoadableHelper(this, mCoreArcGISFeature, mCoreRequestRequiredCallbackListener);
  }

  @Override
  public ArcGISFeatureTable getFeatureTable() {
    checkIsDisposed();
    // The table is converted once and cached; later calls return the same wrapper.
    if (mArcGISFeatureTable == null) {
      mArcGISFeatureTable = (ArcGISFeatureTable) EnumConverter.toFeatureTable(mCoreArcGISFeature.getFeatureTable());
    }
    return mArcGISFeatureTable;
  }

  /**
   * The subtype of the feature.
   *
   * @return the subtype
   */
  public FeatureSubtype getFeatureSubtype() {
    checkIsDisposed();
    // Lazily converted and cached; if the conversion yields null, the core is asked again on the
    // next call.
    if (mFeatureSubtype == null) {
      mFeatureSubtype = EnumConverter.toFeatureSubtype(mCoreArcGISFeature.getFeatureSubtype());
    }
    return mFeatureSubtype;
  }

  /**
   * Checks attachment editing capabilities for this feature
   *
   * @return true if the feature is able to support having attachments added, replaced or deleted.
   */
  public boolean canEditAttachments() {
    checkIsDisposed();
    return mCoreArcGISFeature.canEditAttachments();
  }

  /**
   * Checks if the geometry of the feature can be updated.
   *
   * @return true if the feature can be used for updating its geometry.
   */
  public boolean canUpdateGeometry() {
    checkIsDisposed();
    return mCoreArcGISFeature.canUpdateGeometry();
  }

  /**
   * Fetches the attachments for this feature.
   *
   * @return a future with the attachments for this feature
   */
  public ListenableFuture<List<Attachment>> fetchAttachmentsAsync() {
    checkIsDisposed();
    return new TaskFuture<List<Attachment>>(mCoreArcGISFeature.fetchAttachments()) {
      @Override
      protected List<Attachment> convertElement(CoreElement element) {
        return ExtensionListConverter.toList(element.getArray());
      }
    };
  }

  /**
   * Adds an attachment to this feature.
   *
   * @param data the byte[] for the new attachment
   * @param contentType the content type for the data
   * @param name the name of the attachment
   *
   * @return a future with the result of adding the attachment
   */
  public ListenableFuture<Attachment> addAttachmentAsync(byte[] data, String contentType, String name) {
    checkIsDisposed();
    // The core takes the arguments in name, content type, data order, unlike this method's
    // parameters.
    CoreTask coreTask = mCoreArcGISFeature.addAttachment(name, contentType, data);
    return new TaskFuture<Attachment>(coreTask) {
      @Override
      protected Attachment convertElement(CoreElement element) {
        return Attachment.createFromInternal(element.getAttachment());
      }
    };
  }

  /**
   * Updates this attachment with the given data.
   *
   * @param attachment the attachment to update with the given data
   * @param data the byte[] for the updated attachment
   * @param contentType the content type for the data
   * @param name the name of the attachment
   *
   * @return a future containing the result of replacing the attachment
   */
  public ListenableFuture<Void> updateAttachmentAsync(Attachment attachment, byte[] data, String contentType,
      String name) {
    // Attachment and data are checked here, but contentType and name go to the core unchecked.
    Preconditions.checkNotNull(attachment, "attachment");
    Preconditions.checkNotNull((Object) data, "data");
    checkIsDisposed();
    CoreTask coreTask = mCoreArcGISFeature.updateAttachment(attachment.getInternal(), name, contentType, data);
    return new TaskFuture<Void>(coreTask) {
      @Override
      protected Void convertElement(CoreElement element) {
        return null;
      }
    };
  }

  /**
   * Deletes an attachment from the feature.
   *
   * @param attachment the attachment to delete
   *
   * @return a future containing the result of deleting the attachment
   */
  public ListenableFuture<Void> deleteAttachmentAsync(Attachment attachment) {
    Preconditions.checkNotNull(attachment, "attachment");
    checkIsDisposed();
    return new TaskFuture<Void>(mCoreArcGISFeature.deleteAttachment(attachment.getInternal())) {
      @Override
      protected Void convertElement(CoreElement element) {
        return null;
      }
    };
  }

  /**
   * Deletes the given attachments from the feature.
   *
   * @param attachments the attachments to delete
   *
   * @return a future containing the result of deleting the attachments
   */
  public ListenableFuture<Void> deleteAttachmentsAsync(Iterable<Attachment> attachments) {
    // The cast to Object selects the general checkNotNull overload for an Iterable.
    Preconditions.checkNotNull((Object) attachments, "attachments");
    checkIsDisposed();
    CoreVector coreVector = ListConverter.toCoreVector(attachments, Attachment.class);
    return new TaskFuture<Void>(mCoreArcGISFeature.deleteAttachments(coreVector)) {
      @Override
      protected Void convertElement(CoreElement element) {
        return null;
      }
    };
  }

  /**
   * Refreshes the object id of this feature and clears the cached attributes.
   *
   * @deprecated this method is deprecated
   * @return true if the call was successful
   */
  @Deprecated
  public boolean refreshObjectId() {
    checkIsDisposed();
    // The cached attributes are cleared before the core refresh so that later reads fetch fresh
    // values from the core.
    clearAttributeMap();
    return mCoreArcGISFeature.refreshObjectId();
  }

  /**
   * Relates this feature with the given other feature.
   *
   * @param other the related feature
   */
  public void relateFeature(ArcGISFeature other) {
    Preconditions.checkNotNull(other, "feature");
    checkIsDisposed();
    mCoreArcGISFeature.relateFeature(other.getInternal());
    // Relating can change key fields on both features, so both caches are cleared after the core
    // call.
    clearAttributeMap();
    other.clearAttributeMap();
  }

  /**
   * Relates this feature with the given other feature.
   *
   * @param other the related feature
   * @param relationshipInfo how the two features are related
   */
  public void relateFeature(ArcGISFeature other, RelationshipInfo relationshipInfo) {
    Preconditions.checkNotNull(other, "feature");
    checkIsDisposed();
    // A null relationshipInfo is passed to the core as null instead of being dereferenced.
    mCoreArcGISFeature.relateFeature(other.getInternal(), relationshipInfo != null ? relationshipInfo.getInternal() : null);
    clearAttributeMap();
    other.clearAttributeMap();
  }

  /**
   * Unrelates this feature from the other feature.
   *
   * @param other the feature to unrelate this feature from
   */
  public void unrelateFeature(ArcGISFeature other) {
    Preconditions.checkNotNull(other, "feature");
    checkIsDisposed();
    mCoreArcGISFeature.unrelateFeature(other.getInternal());
    // As with relating, both sides' cached attributes are cleared after the core call.
    clearAttributeMap();
    other.clearAttributeMap();
  }

  @Override
  public LoadStatus getLoadStatus() {
    checkIsDisposed();
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    checkIsDisposed();
    return mLoadableInner.getLoadError();
  }

  @Override
  public void cancelLoad() {
    checkIsDisposed();
    mLoadableInner.cancelLoad();
  }

  @Override
  public void loadAsync() {
    checkIsDisposed();
    mLoadableInner.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    checkIsDisposed();
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    checkIsDisposed();
    mLoadableInner.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    checkIsDisposed();
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    checkIsDisposed();

    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    checkIsDisposed();
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  /**
   * Every path must either release the core request or hand it to a PendingRequest; otherwise the
   * request would leak.
   */
  private void processRequest(CoreRequest coreRequest) {
    final ListenableFuture<?> future;
    try {
      try {
        ArcGISFeatureTable featureTable = getFeatureTable();
        // Only service feature requests on a service feature table can be served; anything else is
        // answered with an error.
        if (!(coreRequest instanceof CoreServiceFeatureRequest) || !(featureTable instanceof ServiceFeatureTable)) {
          throw new UnsupportedOperationException("Not implemented");
        }
        future = ServiceRequestHandler.handle(coreRequest, (ServiceFeatureTable) featureTable);
      } catch (Exception e) {
        // A failure is reported back to the core before release so that the waiting core task
        // completes instead of hanging.
        coreRequest.respond(null, "", e);
        coreRequest.release();
        return;
      }
    } catch (Throwable t) {
      coreRequest.release();
      throw t;
    }

    // A null future means there is nothing to wait for, so the request is released right away.
    if (future != null) {
      // the pending request takes over the core request from here
      new PendingRequest(coreRequest, future, mPendingRequests).start();
    } else {
      coreRequest.release();
    }
  }

  @Override
  public CoreArcGISFeature getInternal() {
    checkIsDisposed();
    return mCoreArcGISFeature;
  }

  /**
   * Disposes the resources used by this object.
   */
  @Override
  public void close() {
    // Only the first call disposes; later calls do nothing and do not throw.
    if (mIsClosed.compareAndSet(false, true)) {
      mCoreArcGISFeature.dispose();
    }
  }

  @Override
  protected void checkIsDisposed() {
    if (mIsClosed.get()) {
      throw new IllegalStateException("This ArcGISFeature has been closed.");
    }
  }
}
