/*
 * Wraps a native offline map sync job and mirrors its subjobs and portal items into Java lists as
 * the native side adds them. The constructor checks that both native arrays start empty, then
 * registers add-listeners. Each new element is converted to its Java type, stored in a list under
 * that list's lock, and given the request configuration and credential this job inherits from Job.
 * Delta infos and the result are built once from the native job and then cached.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncJob;
import com.esri.arcgisruntime.internal.jni.ElementAddedListener;
import com.esri.arcgisruntime.internal.q.ListConverter;
import com.esri.arcgisruntime.internal.q.ListenableListWrapper;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseDeltaInfo;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;

/**
 * A job that synchronizes an offline map.
 */
public final class OfflineMapSyncJob extends Job {

    private final CoreOfflineMapSyncJob mCoreOfflineMapSyncJob;
    private final CoreArrayObservable mCoreSubjobs;
    /**
     * Runs for each subjob the native job appends. The subjob gets this job's request
     * configuration and credential before it is stored, so the credential is passed on even when
     * it is null.
     */
    private final ElementAddedListener mCoreSubjobAddedCallbackListener = new ElementAddedListener() {
        @Override
        public void elementAdded(long index, CoreElement value) {
            final Job job = (Job) ListConverter.fromCoreElement(value);
            job.setRequestConfiguration(mRequestConfiguration);
            job.setCredential(mCredential);
            synchronized (mSubjobs) {
                mSubjobs.add(job);
            }
        }
    };
    /**
     * Filled only by the subjob callback, which adds under this list's own monitor.
     */
    private final ArrayList<Job> mSubjobs = new ArrayList<>();
    private final ElementAddedListener mCorePortalItemAddedCallbackListener =
            (index, value) -> addPortalItem(index, value);
    /**
     * Filled only by addPortalItem, which adds under this list's own monitor.
     */
    private final ArrayList<PortalItem> mPortalItems = new ArrayList<>();

    private ListenableList<GeodatabaseDeltaInfo> mGeodatabaseDeltaInfos;
    private OfflineMapSyncResult mResult;

    /**
     * Creates an OfflineMapSyncJob from an internal representation.
     *
     * @param coreOfflineMapSyncJob internal representation
     * @return OfflineMapSyncJob
     * @exclude
     */
    public static OfflineMapSyncJob createFromInternal(CoreOfflineMapSyncJob coreOfflineMapSyncJob) {
        if (coreOfflineMapSyncJob != null) {
            return new OfflineMapSyncJob(coreOfflineMapSyncJob);
        }
        return null;
    }

    private OfflineMapSyncJob(CoreOfflineMapSyncJob coreOfflineMapSyncJob) {
        super(coreOfflineMapSyncJob);

        mCoreOfflineMapSyncJob = coreOfflineMapSyncJob;
        mCoreSubjobs = coreOfflineMapSyncJob.getSubjobs();
        // The constructor refuses arrays that are not empty, so every subjob and portal item the
        // job holds has passed through a callback and been configured.
        if (!mCoreSubjobs.isEmpty()) {
            throw new IllegalStateException(
                    "Internal error: OfflineMapSyncJob constructor expected array of subjobs to be empty");
        }
        mCoreSubjobs.setElementAddedListener(mCoreSubjobAddedCallbackListener);

        final CoreArrayObservable portalItems = coreOfflineMapSyncJob.getPortalItems();
        if (!portalItems.isEmpty()) {
            throw new IllegalStateException(
                    "Internal error: OfflineMapSyncJob constructor expected array of portal items to be empty");
        }
        portalItems.setElementAddedListener(mCorePortalItemAddedCallbackListener);
    }

    private void addPortalItem(long index, CoreElement value) {
        final PortalItem portalItem = (PortalItem) ListConverter.fromCoreElement(value);
        synchronized (mPortalItems) {
            mPortalItems.add(portalItem);
        }
        // The item is stored before its portal is configured.
        final Portal portal = portalItem.getPortal();
        portal.setRequestConfiguration(mRequestConfiguration);
        // Unlike a subjob, a portal keeps its own credential when this job has none.
        if (mCredential != null) {
            portal.setCredential(mCredential);
        }
    }

    /**
     * Returns a listenable list of geodatabase deltas.
     *
     * @return a listenable list of geodatabase deltas
     */
    public ListenableList<GeodatabaseDeltaInfo> getGeodatabaseDeltaInfos() {
        if (mGeodatabaseDeltaInfos == null) {
            mGeodatabaseDeltaInfos = new ListenableListWrapper<GeodatabaseDeltaInfo>(
                    null, mCoreOfflineMapSyncJob.getGeodatabaseDeltaInfos());
        }
        return mGeodatabaseDeltaInfos;
    }

    /**
     * Gets the result of an offline map sync job.
     *
     * @return the result of an offline map sync job
     */
    @Override
    public OfflineMapSyncResult getResult() {
        // Caching happens only once a result is non-null. Calls made before the native job has a
        // result return null and query it again on the next call.
        if (mResult == null) {
            mResult = OfflineMapSyncResult.createFromInternal(mCoreOfflineMapSyncJob.getResult());
        }
        return mResult;
    }
}
