package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreOGCFeatureCollectionInfo;
import com.esri.arcgisruntime.internal.util.EnumConverter;

/**
 * Contains metadata describing a collection of features informative for displaying them, like Title, Description, Extent
 * etc.
 */
public final class OgcFeatureCollectionInfo {

  /**
   * Each wrapper has its own core object and is never cached.
   */
  private final CoreOGCFeatureCollectionInfo mCoreOGCFeatureCollectionInfo;

  private OgcFeatureCollectionInfo(CoreOGCFeatureCollectionInfo coreOGCFeatureCollectionInfo) {

    mCoreOGCFeatureCollectionInfo = coreOGCFeatureCollectionInfo;
  }

  /**
   * Filled on the first getExtent call and reused afterwards.
   */
  private Envelope mExtent;

  /**
   * Unique identifier of the collection.
   *
   * @return OGC collection ID
   */
  public String getCollectionId() {

    return mCoreOGCFeatureCollectionInfo.getCollectionId();
  }

  /**
   * Optional description of the feature collection.
   *
   * @return description of the OgcFeatureCollectionInfo
   */
  public String getDescription() {

    return mCoreOGCFeatureCollectionInfo.getDescription();
  }

  /**
   * Optional title for the feature collection.
   *
   * @return title of the OgcFeatureCollectionInfo
   */
  public String getTitle() {

    return mCoreOGCFeatureCollectionInfo.getTitle();
  }

  /**
   * The extent of the collection.
   *
   * @return spatial extent of the OGC features' geometries.
   */
  public Envelope getExtent() {

    // Converted lazily from the core extent, so later calls return the same Envelope instance.
    if (mExtent == null) {
      mExtent = EnumConverter.toEnvelope(mCoreOGCFeatureCollectionInfo.getExtent());
    }
    return mExtent;
  }

  /**
   * Retrieves the Core implementation.
   *
   * @return the Core Component which is being wrapped
   */
  public CoreOGCFeatureCollectionInfo getInternal() {

    return mCoreOGCFeatureCollectionInfo;
  }

  /**
   * Creates a wrapper from the core instance.
   *
   * @param coreOgcFeatureCollectionInfo the core to create the wrapper from
   *
   * @return newly created wrapper, or null if the core given was null
   */
  public static OgcFeatureCollectionInfo createFromInternal(CoreOGCFeatureCollectionInfo coreOgcFeatureCollectionInfo) {

    // Returns null for null input. Otherwise each call creates a new wrapper.
    return coreOgcFeatureCollectionInfo != null ? new OgcFeatureCollectionInfo(coreOgcFeatureCollectionInfo) : null;
  }
}
