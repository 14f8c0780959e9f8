package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreShapefileInfo;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;

import java.util.List;

/**
 * Metadata information about a shapefile.
 */
public final class ShapefileInfo {

  /**
   * The encapsulated CoreShapefileInfo.
   */
  private final CoreShapefileInfo mCoreShapefileInfo;

  /**
   * Caches the list of tags of the shapefile's metadata.
   */
  private List<String> mTags;

  /**
   * Caches the thumbnail image of the shapefile.
   */
  private byte[] mThumbnail;

  /**
   * Creates ShapefileInfo from a CoreShapefileInfo.
   *
   * @param coreShapefileInfo CoreShapefileInfo to wrap
   * @return ShapefileInfo, or null if the argument is null
   */
  public static ShapefileInfo createFromInternal(CoreShapefileInfo coreShapefileInfo) {
    // Each call builds a new wrapper; there is no cache, so two calls give distinct objects.
    if (coreShapefileInfo != null) {
      return new ShapefileInfo(coreShapefileInfo);
    } else {
      return null;
    }
  }

  /**
   * Creates the shapefile info for a shapefile.
   *
   * @param coreShapefileInfo the internal shapefile info
   */

  private ShapefileInfo(CoreShapefileInfo coreShapefileInfo) {
    mCoreShapefileInfo = coreShapefileInfo;
  }

  /**
   * Copyright information of the shapefile.
   *
   * @return a string representation of the copyright
   */
  public String getCopyrightText() {
    return mCoreShapefileInfo.getCopyrightText();
  }

  /**
   * The credits of the shapefile.
   *
   * @return a string representation of the credits
   */
  public String getCredits() {
    return mCoreShapefileInfo.getCredits();
  }

  /**
   * Detailed description for the shapefile.
   *
   * @return String containing the detailed description of the shapefile
   */
  public String getDescription() {
    return mCoreShapefileInfo.getDescription();
  }

  /**
   * Summary description of the shapefile.
   *
   * @return String containing the summary description of the shapefile
   */
  public String getSummary() {
    return mCoreShapefileInfo.getSummary();
  }

  /**
   * Gets a list of key words for the shapefile.
   *
   * @return List of tags for the shapefile
   */
  public List<String> getTags() {
    // The converted tag list is built once and reused, so callers share one list instance.
    if (mTags == null) {
      mTags = ExtensionListConverter.toList(mCoreShapefileInfo.getTags());
    }
    return mTags;
  }

  /**
   * Gets the thumbnail that represents the shapefile.
   *
   * @return thumbnail for the shapefile, or null if there is none
   */
  public byte[] getThumbnail() {
    // A shapefile with no thumbnail leaves the field null, so the core is queried again on every
    // call.
    if (mThumbnail == null) {
      CoreImage image = mCoreShapefileInfo.getThumbnail();
      if (image != null) {
        // The bytes are copied out before the native image is disposed, since the image is not
        // used after dispose.
        mThumbnail = image.getBuffer().getBytes();
        image.dispose();
      }
    }
    return mThumbnail;
  }

  /**
   * Gets the encapsulated CoreShapefileInfo instance. For internal use only.
   *
   * @return the internal shapefile info
   */
  public CoreShapefileInfo getInternal() {
    return mCoreShapefileInfo;
  }
}
