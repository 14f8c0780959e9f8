package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapUpdatesInfo;
import com.esri.arcgisruntime.internal.util.EnumConverter;

/**
 * Information about the updates available for an offline map.
 */
public final class OfflineMapUpdatesInfo {

  /**
   * The wrapped core object; it is never null, since createFromInternal and the private
   * constructor are the only ways to build an instance.
   */
  private final CoreOfflineMapUpdatesInfo mCoreOfflineMapUpdatesInfo;

  private OfflineMapUpdatesInfo(CoreOfflineMapUpdatesInfo coreOfflineMapUpdatesInfo) {
    mCoreOfflineMapUpdatesInfo = coreOfflineMapUpdatesInfo;
  }

  private OfflineUpdateAvailability mDownloadAvailability;
  private OfflineUpdateAvailability mUploadAvailability;

  /**
   * A value indicating whether updates are available for download.
   *
   * @return the download availability
   */
  public OfflineUpdateAvailability getDownloadAvailability() {
    // The converted value is cached on first call, so later changes in the core object are not
    // seen here. The check is not synchronized, so two threads may both convert; each stores an
    // equal result.
    if (mDownloadAvailability == null) {
      mDownloadAvailability = EnumConverter.convert(mCoreOfflineMapUpdatesInfo.getDownloadAvailability());
    }
    return mDownloadAvailability;
  }

  /**
   * Indicates whether the mobile map package has to be reopened to apply the updates.
   *
   * @return is mobile map package reopen required
   */
  public boolean isMobileMapPackageReopenRequired() {
    return mCoreOfflineMapUpdatesInfo.getIsMobileMapPackageReopenRequired();
  }

  /**
   * The size (in bytes) of the scheduled updates to download.
   *
   * @return the scheduled updates download size
   */
  public long getScheduledUpdatesDownloadSize() {
    return mCoreOfflineMapUpdatesInfo.getScheduledUpdatesDownloadSize();
  }

  /**
   * A value indicating whether there are changes that can be uploaded.
   *
   * @return the upload availability
   */
  public OfflineUpdateAvailability getUploadAvailability() {
    // Cached on first call like the download availability, with the same unsynchronized lazy
    // check.
    if (mUploadAvailability == null) {
      mUploadAvailability = EnumConverter.convert(mCoreOfflineMapUpdatesInfo.getUploadAvailability());
    }
    return mUploadAvailability;
  }

  /**
   * Get the internal core object.
   *
   * @return internal core object
   */
  public CoreOfflineMapUpdatesInfo getInternal() {
    return mCoreOfflineMapUpdatesInfo;
  }

  /**
   * Wraps a core object, or returns null if it is null.
   *
   * @param coreOfflineMapUpdatesInfo low-level core instance
   * @return high-level instance, or null
   */
  public static OfflineMapUpdatesInfo createFromInternal(CoreOfflineMapUpdatesInfo coreOfflineMapUpdatesInfo) {
    // A null core object yields null rather than an empty wrapper, so callers must check the
    // result.
    return (coreOfflineMapUpdatesInfo != null) ? new OfflineMapUpdatesInfo(coreOfflineMapUpdatesInfo) : null;
  }

}
