package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.jni.CoreExportTileCacheParameters;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.NativeList;

import java.util.List;

/**
 * Parameters for exporting the tile cache.
 * <p>
 * Use the {@link ExportTileCacheTask ExportTileCacheTask} to create the default
 * tile cache parameters.
 *
 * @see ExportTileCacheTask
 */
public final class ExportTileCacheParameters {

  /**
   * Lazily filled cache of the core area of interest; the setter keeps it in step with the core.
   */
  private Geometry mAreaOfInterest;
  /**
   * Created on first use as a view over the core level list.
   */
  private List<Integer> mLevelIDs;
  private final CoreExportTileCacheParameters mCoreExportTileCacheParameters;

  public ExportTileCacheParameters() {
    mCoreExportTileCacheParameters = new CoreExportTileCacheParameters();
  }

  private ExportTileCacheParameters(CoreExportTileCacheParameters coreExportTileCacheParameters) {
    mCoreExportTileCacheParameters = coreExportTileCacheParameters;
  }

  /**
   * Returns the internal core object.
   * @return the core representation of ExportTileCacheParameters
   */
  public CoreExportTileCacheParameters getInternal() {
    return mCoreExportTileCacheParameters;
  }

  /**
   * Wraps a core object, or returns null if it is null.
   *
   * @param coreExportTileCacheParameters low-level core instance
   * @return high-level instance, or null
   */
  public static ExportTileCacheParameters createFromInternal(
      CoreExportTileCacheParameters coreExportTileCacheParameters) {
    return ((coreExportTileCacheParameters != null) ? new ExportTileCacheParameters(coreExportTileCacheParameters)
        : null);
  }

  /**
   * The area of interest for exporting tiles.
   *
   * @return area of interest
   */
  public Geometry getAreaOfInterest() {
    // Only a non-null value stays cached, so a null area is read from the core on each call.
    if (mAreaOfInterest == null) {
      mAreaOfInterest = EnumConverter.convert(mCoreExportTileCacheParameters.getAreaOfInterest());
    }

    return mAreaOfInterest;
  }

  /**
   * Set the area of interest for exporting tiles.
   *
   * @param areaOfInterest area of interest, an Envelope, a Polygon or null
   * @throws IllegalArgumentException if areaOfInterest isn't an Envelope or Polygon
   */
  public void setAreaOfInterest(Geometry areaOfInterest) {
    // Null is allowed and clears the area in the core; any other type besides Envelope or Polygon
    // is rejected before anything changes.
    if (areaOfInterest != null && !(areaOfInterest instanceof Envelope) && !(areaOfInterest instanceof Polygon)) {
      throw new IllegalArgumentException("areaOfInterest must be an Envelope or Polygon");
    }

    // The cache is updated together with the core so later getter calls return this same object.
    mAreaOfInterest = areaOfInterest;
    mCoreExportTileCacheParameters.setAreaOfInterest((areaOfInterest != null ? areaOfInterest.getInternal() : null));
  }

  /**
   * The value to use for tile cache compression.
   *
   * @return compression quality
   */
  public float getCompressionQuality() {
    return mCoreExportTileCacheParameters.getCompressionQuality();
  }

  /**
   * Set the value to use for tile cache compression. The value can be 0-100, or Float.NaN.
   *
   * @param compressionQuality compression quality
   */
  public void setCompressionQuality(float compressionQuality) {
    // A range check of 0 to 100 inclusive, for example 75.0 is accepted and 100.5 is rejected.
    if (compressionQuality != Float.NaN && (compressionQuality < 0.0F || compressionQuality > 100.0F))
      throw new IllegalArgumentException("compressionQuality must be Float.NaN or in the range of 0 to 100");

    mCoreExportTileCacheParameters.setCompressionQuality(compressionQuality);
  }

  /**
   * The list of levels to export.
   *
   * @return list of levels to export
   */
  public List<Integer> getLevelIDs() {
    if (mLevelIDs == null) {
      // Wraps the core list, so items added through the returned list belong to the core
      // parameters.
      mLevelIDs = new NativeList<>(mCoreExportTileCacheParameters.getLevelIDs());
    }

    return mLevelIDs;
  }
}
