/*
 * Wraps a native preplanned map area for the Java API. It is built either from a portal item,
 * which is checked for null before the core object is created from it, or from an existing core
 * object, in which case the portal item is read back from that core object. Loading goes through a
 * LoadableDelegate, whose request callback calls startRequest. Cached content items are mirrored
 * into a Java list: current elements are copied during construction, and later additions arrive
 * through a native element-added listener. The area of interest and update capabilities are
 * converted on first access and then cached, while the packaging status is read again on every
 * call.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.concurrent.TaskFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableDelegate;
import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CorePreplannedMapArea;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.ElementAddedListener;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A preplanned map area defined by a portal item, available for download.
 */
public final class PreplannedMapArea implements Loadable {

  private final CoreArrayObservable mCoreCachedContentItems;
  private final LoadableDelegate mLoadableInner;
  private final CorePreplannedMapArea mCorePreplannedMapArea;
  private final PortalItem mPortalItem;
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  private Geometry mAreaOfInterest;
  private OfflineMapUpdateCapabilities mOfflineMapUpdateCapabilities;
  /**
   * Java-side copies of the native cached content items. Every write to this list happens inside a
   * synchronized block on the list itself, because additions can come from the native listener
   * callback as well as from the constructor.
   */
  final private ArrayList<PortalItem> mCachedContentItems = new ArrayList<>();
  final private ElementAddedListener mCoreCachedContentItemAddedCallbackListener = new ElementAddedListener() {
    @Override
    public void elementAdded(long addedItemIndex, com.esri.arcgisruntime.internal.jni.CoreElement
        addedItem) {
      // The index is ignored, so items are appended in the order they arrive rather than placed at
      // addedItemIndex.
      addCachedContentItem(addedItem);
    }
  };

  /**
   * Construct a preplanned map area from a portal item.
   *
   * @param portalItem the portal item of the map area
   */
  public PreplannedMapArea(PortalItem portalItem) {
    // Java requires this(...) to be the first statement, so the null check on portalItem runs
    // inside the static helper that builds the argument.
    this(createCorePreplannedMapArea(portalItem), portalItem);
  }

  private static CorePreplannedMapArea createCorePreplannedMapArea(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CorePreplannedMapArea(portalItem.getInternal());
  }

  private void addCachedContentItem(com.esri.arcgisruntime.internal.jni.CoreElement coreCachedContentItem) {
    // The cast assumes that ListConverter produces a PortalItem for every cached content element.
    final PortalItem item = (PortalItem) ListConverter.convert(coreCachedContentItem);
    synchronized (mCachedContentItems) {
      mCachedContentItems.add(item);
    }
  }

  private PreplannedMapArea(CorePreplannedMapArea coreMapArea, PortalItem portalItem) {
    mCorePreplannedMapArea = coreMapArea;

    // portalItem is null only when the object comes from createFromInternal. In that case the
    // wrapper is rebuilt from the core object's own portal item.
    if (portalItem == null) {
      mPortalItem = PortalItem.createFromInternal(mCorePreplannedMapArea.getPortalItem());
    } else {
      mPortalItem = portalItem;
    }

    // startRequest throws UnsupportedOperationException for every request, so that exception
    // leaves this callback before any PendingRequest is created.
    mLoadableInner = new LoadableDelegate(this, mCorePreplannedMapArea, new RequestRequiredListener() {

      @Override
      public void requestRequired(CoreRequest request) {
        ListenableFuture<?> future = startRequest(request);
        new PendingRequest(request, future, mPendingRequests).start();
      }
    });

    mCoreCachedContentItems = mCorePreplannedMapArea.getCachedContentItems();
    // The listener is registered first, and then the existing elements are copied, so items
    // already present before registration also reach the Java list.
    mCoreCachedContentItems.setElementAddedListener(mCoreCachedContentItemAddedCallbackListener);

    for (int i = 0; i < mCoreCachedContentItems.getSize(); i++) {
      addCachedContentItem(mCoreCachedContentItems.getElement(i));
    }
  }

  /**
   * The area of interest covered by the map area.
   *
   * @return area of interest
   */
  public Geometry getAreaOfInterest() {
    // The converted geometry is cached after the first call, so later calls return the same
    // instance without asking the core object again.
    if (mAreaOfInterest == null) {
      mAreaOfInterest = EnumConverter.convert(mCorePreplannedMapArea.getAreaOfInterest());
    }

    return mAreaOfInterest;
  }

  /**
   * The portal item of this map area.
   *
   * @return the portal item
   */
  public PortalItem getPortalItem() {
    return mPortalItem;
  }

  /**
   * Returns the {@link OfflineMapUpdateCapabilities OfflineMapUpdateCapabilities} for this PreplannedMapArea.
   *
   * @return Returns the OfflineMapUpdateCapabilities for this PreplannedMapArea
   */
  public OfflineMapUpdateCapabilities getUpdateCapabilities() {
    if (mOfflineMapUpdateCapabilities == null) {
      // This is converted once and reused, the same way as the area of interest.
      mOfflineMapUpdateCapabilities = OfflineMapUpdateCapabilities
          .createFromInternal(mCorePreplannedMapArea.getUpdateCapabilities());
    }

    return mOfflineMapUpdateCapabilities;
  }

  /**
   * The content items of this map area.
   *
   * @return ListenableFuture object containing the content items
   */
  public ListenableFuture<List<PortalItem>> getContentItemsAsync() {
    // The TaskFuture wraps the native fetch task. When the fetch completes, convert turns the
    // result element's array into a List of PortalItem, and that list becomes the future's value.
    return new TaskFuture(mCorePreplannedMapArea.fetchContentItemsAsync()) {
      protected List<PortalItem> convertContentItems(CoreElement coreElement) {
        return ExtensionListConverter.convert(coreElement.getArray());
      }

      @Override
      protected Object convert(CoreElement result) {
        return convertContentItems(result);
      }
    };
  }

  /**
   * The packaging status of the map area.
   *
   * @return preplanned map area packaging status
   */
  public PreplannedPackagingStatus getPackagingStatus() {
    // This value is not cached, so each call reflects the core object's current packaging status.
    return EnumConverter.convert(mCorePreplannedMapArea.getPackagingStatus());
  }

  /**
   * Get the internal core object.
   * @return internal core object
   */
  public CorePreplannedMapArea getInternal() {
    return mCorePreplannedMapArea;
  }

  /**
   * Wraps a core object, or returns null if it is null.
   *
   * @param corePreplannedMapArea low-level core instance
   * @return high-level instance, or null
   */
  public static PreplannedMapArea createFromInternal(CorePreplannedMapArea corePreplannedMapArea) {
      // Passing a null portal item makes the private constructor read the portal item from the
      // core object.
      return (corePreplannedMapArea != null)? new PreplannedMapArea(corePreplannedMapArea, null) : null;
  }

  // No request types are handled for this class.
  private ListenableFuture<?> startRequest(CoreRequest coreRequest) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * All Loadable methods from here on forward unchanged to the LoadableDelegate, which tracks
   * status, errors and listeners.
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }
}
