package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesParameters;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * Parameters to specify for exporting vector tiles from a {@link ExportVectorTilesTask}.
 */
public final class ExportVectorTilesParameters {
    private final CoreExportVectorTilesParameters mCoreExportVectorTilesParameters;
    private Geometry mAreaOfInterest;

    public CoreExportVectorTilesParameters getInternal() {
        return mCoreExportVectorTilesParameters;
    }

    /**
     * A null core object maps to null rather than to an empty wrapper.
     */
    public static ExportVectorTilesParameters createFromInternal(CoreExportVectorTilesParameters coreExportVectorTilesParameters) {
        return coreExportVectorTilesParameters != null ? new ExportVectorTilesParameters(coreExportVectorTilesParameters) : null;
    }

    private ExportVectorTilesParameters(CoreExportVectorTilesParameters coreExportVectorTilesParameters) {
        mCoreExportVectorTilesParameters = coreExportVectorTilesParameters;
    }

    /**
     * Creates a new ExportVectorTilesParameters.
     */
    public ExportVectorTilesParameters() {
        this(new CoreExportVectorTilesParameters());
    }

    /**
     * Gets the areaOfInterest to be exported.
     *
     * @return the areaOfInterest
     */
    public Geometry getAreaOfInterest() {
        // Cached after the first read, so a geometry passed to the setter is returned as given
        // rather than rebuilt from the core object; a null area is converted again on each call.
        if (mAreaOfInterest == null) {
            mAreaOfInterest = EnumConverter.toGeometry(mCoreExportVectorTilesParameters.getAreaOfInterest());
        }

        return mAreaOfInterest;
    }

    /**
     * Sets the areaOfInterest to generate the vector tiles from.
     *
     * @param areaOfInterest the new value, an Envelope, a Polygon or null
     */
    public void setAreaOfInterest(Geometry areaOfInterest) {
        // Null is allowed here to clear the area, unlike
        // createDefaultExportVectorTilesParametersAsync, which rejects it; any geometry type other
        // than Envelope or Polygon is refused.
        final boolean validAreaOfInterest = areaOfInterest == null ||
            (areaOfInterest instanceof Envelope) ||
            (areaOfInterest instanceof Polygon);
        if (!validAreaOfInterest) {
            throw new IllegalArgumentException("areaOfInterest must be an Envelope or Polygon");
        }
        // The cached geometry and the core value are both updated, so getAreaOfInterest stays
        // consistent with what the core holds.
        mAreaOfInterest = areaOfInterest;
        mCoreExportVectorTilesParameters.setAreaOfInterest(areaOfInterest != null ? areaOfInterest.getInternal() : null);
    }

    /**
     * Gets the downloadOption value that indicates the type of vector tile package to export.
     *
     * @return the esriVectorTilesDownloadOption
     */
    public EsriVectorTilesDownloadOption getEsriVectorTilesDownloadOption() {
        return EnumConverter.toEsriVectorTilesDownloadOption(mCoreExportVectorTilesParameters.getEsriVectorTilesDownloadOption());
    }

    /**
     * Sets the downloadOption value that indicates the type of vector tile package to export.
     *
     * @param esriVectorTilesDownloadOption the new value
     */
    public void setEsriVectorTilesDownloadOption(EsriVectorTilesDownloadOption esriVectorTilesDownloadOption) {
        // Null is rejected because the option has to map to a core enum value.
        Preconditions.checkNotNull(esriVectorTilesDownloadOption, "esriVectorTilesDownloadOption");
        mCoreExportVectorTilesParameters.setEsriVectorTilesDownloadOption(
            EnumConverter.toCoreEsriVectorTilesDownloadOption(esriVectorTilesDownloadOption));
    }

    /**
     * Sets the maximum level of detail to be exported.
     *
     * @param maxLevel the maximum level
     */
    public void setMaxLevel(int maxLevel) {
        // Zero is accepted as a level; only negative values throw.
        Preconditions.checkNotNegative(maxLevel, "maxLevel");
        mCoreExportVectorTilesParameters.setMaxLevel(maxLevel);
    }

    /**
     * Gets the maximum level of detail to be exported.
     *
     * @return the maximum level
     */
    public int getMaxLevel() {
        return mCoreExportVectorTilesParameters.getMaxLevel();
    }
}
