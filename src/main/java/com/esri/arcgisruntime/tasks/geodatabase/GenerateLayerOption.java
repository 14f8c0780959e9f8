package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.internal.jni.CoreGenerateLayerOption;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * Use the GenerateLayerOption object to specify layer-specific options and filters.
 *
 * @see GenerateGeodatabaseParameters
 * @see GeodatabaseSyncTask#generateGeodatabase
 */
public final class GenerateLayerOption {

    /**
     * Every getter and setter here reads or writes this core object directly, so no state is
     * cached in the wrapper.
     */
    private final CoreGenerateLayerOption mCoreGenerateLayerOption;

    /**
     * Private so that wrapping an existing core object goes through createFromInternal, which
     * handles null.
     */
    private GenerateLayerOption(CoreGenerateLayerOption internal) {
        mCoreGenerateLayerOption = internal;
    }

    /**
     * Constructs a <code>GenerateLayerOption</code> object.
     */
    public GenerateLayerOption() {
        mCoreGenerateLayerOption = new CoreGenerateLayerOption();
    }

    /**
     * Constructs a GenerateLayerOption object for the layer id specified.
     *
     * @param layerId id of the layer or table
     */
    public GenerateLayerOption(long layerId) {
        mCoreGenerateLayerOption = new CoreGenerateLayerOption(layerId);
    }

    /**
     * Constructs a GenerateLayerOption object for the layer id specified, optionally filtered by the frame geometry set
     * in GenerateGeodatabaseParameters.
     *
     * @param layerId id of the layer or table
     * @param filterByGeometry indicator if the layer will be filtered by geometry
     */
    public GenerateLayerOption(long layerId, boolean filterByGeometry) {
        // filterByGeometry is the same flag that isUseGeometry and setUseGeometry read and write.
        mCoreGenerateLayerOption = new CoreGenerateLayerOption(layerId, filterByGeometry);
    }

    /**
     * Constructs a GenerateLayerOption object for the layer id specified. The particular features contained in the
     * layer to be included can be specified by using an SQL expression whereClause.
     *
     * @param layerId id of the layer or table
     * @param whereClause SQL expression used to limit the features returned to those that satisfy the SQL expression
     */
    public GenerateLayerOption(long layerId, String whereClause) {
        mCoreGenerateLayerOption = new CoreGenerateLayerOption(layerId, whereClause);
    }

    /**
     * Gets the property which indicates if the layer's related data will be included in the downloaded geodatabase.
     *
     * @return indicator if the related layers/tables will be in the geodatabase.
     */
    public boolean isIncludeRelated() {
        return mCoreGenerateLayerOption.isIncludeRelated();
    }

    /**
     * Sets whether the generated geodatabase will contain related tables of the specified layer. <code>true</code>
     * indicates that related tables will be included.
     */
    public void setIncludeRelated(boolean includeRelated) {
        mCoreGenerateLayerOption.setIncludeRelated(includeRelated);
    }

    /**
     * Gets the layerId associated with the GenerateLayerOption. The layerId represents the layer's id value as seen from
     * the server.
     *
     * @return the layerid associated with this GenerateLayerOption
     */
    public long getLayerId() {
        return mCoreGenerateLayerOption.getLayerId();
    }

    /**
     * Sets the layerId owned by this GenerateLayerOption.
     *
     * @param layerId id of the layer or table
     */
    public void setLayerId(long layerId) {
        mCoreGenerateLayerOption.setLayerId(layerId);
    }

    /**
     * Gets a property indicating if a layer will be filtered with respect to the GenerateGeodatabaseParameters extent.
     *
     * @return an indicator if the layer will be filtered by geometry.
     */
    public boolean isUseGeometry() {
        return mCoreGenerateLayerOption.isUseGeometry();
    }

    /**
     * Sets whether the layer will be filtered with respect to the GenerateGeodatabaseParameters extent.
     */
    public void setUseGeometry(boolean useGeometry) {
        mCoreGenerateLayerOption.setUseGeometry(useGeometry);
    }

    /**
     * Gets the SQL expression used to limit the features returned to those that satisfy the SQL expression.
     *
     * @return the where clause
     */
    public String getWhereClause() {
        return mCoreGenerateLayerOption.getWhereClause();
    }

    /**
     * Sets the SQL expression used to limit the features.
     */
    public void setWhereClause(String whereClause) {
        mCoreGenerateLayerOption.setWhereClause(whereClause);
    }

    /**
     * Gets the query option for adding features.
     *
     * @return the query option
     */
    public QueryOption getQueryOption() {
        return EnumConverter.convert(mCoreGenerateLayerOption.getQueryOption());
    }

    /**
     * Sets the option for what kind of features from the layer or table will be added.
     *
     * @param queryOption the query option to set, must not be <code>null</code>
     */
    public void setQueryOption(QueryOption queryOption) {
        // A null query option is rejected before enum conversion.
        Preconditions.checkNotNull(queryOption, "queryOption");
        mCoreGenerateLayerOption.setQueryOption(EnumConverter.convert(queryOption));
    }

    /**
     * Returns the internal implementation.
     *
     * @return internal implementation
     */
    public CoreGenerateLayerOption getInternal() {
        return mCoreGenerateLayerOption;
    }

    /**
     * Creates a new instance of this class from an internal implementation.
     *
     * @param internal internal implementation
     * @return created instance
     */
    public static GenerateLayerOption createFromInternal(CoreGenerateLayerOption internal) {
        // A null core object gives a null wrapper.
        return internal != null ? new GenerateLayerOption(internal) : null;
    }

    /**
     * Which features of a layer will be added.
     */
    public enum QueryOption {
        /**
         * All features from the specified layer will be added.
         */
        ALL,
        /**
         * No features from the layer will be added.
         */
        NONE,
        /**
         * Only the features matching the where clause and/or spatial filter will be added.
         */
        USE_FILTER
    }

}
