package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.internal.interop.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkSource;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.util.List;

/**
 * A wrapper around a feature table, to add utility network context metadata.
 */
public final class UtilityNetworkSource {

    /**
     * Wrappers are kept one per core source by the cache below, so the lazy fields are shared by
     * all callers.
     */
    private final CoreUtilityNetworkSource mCoreUtilityNetworkSource;

    private ArcGISFeatureTable mArcGISFeatureTable;
    private List<UtilityAssetGroup> mUtilityAssetGroups;
    private static final WrapperCache.Callback<CoreUtilityNetworkSource, UtilityNetworkSource>
            WRAPPER_CALLBACK = new WrapperCache.Callback<CoreUtilityNetworkSource, UtilityNetworkSource>() {
        @Override
        public UtilityNetworkSource wrap(CoreUtilityNetworkSource coreUtilityNetworkSource) {
            return new UtilityNetworkSource(coreUtilityNetworkSource);
        }
    };
    private static final WrapperCache<CoreUtilityNetworkSource, UtilityNetworkSource> WRAPPER_CACHE =
            new WrapperCache(WRAPPER_CALLBACK);

    public static UtilityNetworkSource createFromInternal(CoreUtilityNetworkSource internal) {
        // A null core source yields null rather than a wrapper.
        return internal != null ? WRAPPER_CACHE.getOrCreate(internal) : null;
    }

    private UtilityNetworkSource(CoreUtilityNetworkSource coreUtilityNetworkSource) {
        mCoreUtilityNetworkSource = coreUtilityNetworkSource;
    }

    /**
     * Gets the asset group having the provided name.
     *
     * @param assetGroupName the requested asset group's name
     * @return the asset group
     */
    public UtilityAssetGroup getAssetGroup(String assetGroupName) {
        Preconditions.checkNotNull(assetGroupName, "assetGroupName");
        // A lookup that finds no asset group gives null through createFromInternal.
        return UtilityAssetGroup.createFromInternal(mCoreUtilityNetworkSource.getAssetGroup(assetGroupName));
    }

    /**
     * Gets the list of asset groups belonging to this source.
     *
     * @return the list of asset groups belonging to this source
     */
    public List<UtilityAssetGroup> getAssetGroups() {
        if (mUtilityAssetGroups == null) {
            mUtilityAssetGroups = ExtensionListConverter.toList(mCoreUtilityNetworkSource.getAssetGroups());
        }
        return mUtilityAssetGroups;
    }

    /**
     * Gets the feature table backing the utility network source.
     *
     * @return the feature table backing the utility network source
     */
    public ArcGISFeatureTable getFeatureTable() {
        if(mArcGISFeatureTable == null) {
            // The converted table is cast to ArcGISFeatureTable and stored after the first lookup.
            mArcGISFeatureTable = (ArcGISFeatureTable) EnumConverter.convert(mCoreUtilityNetworkSource.getFeatureTable());
        }
        return mArcGISFeatureTable;
    }

    /**
     * Indicates the usage type of the source.
     */
    public enum UsageType {
        DEVICE,
        JUNCTION,
        LINE,
        ASSEMBLY,
        SUBNET_LINE,
        STRUCTURE_JUNCTION,
        STRUCTURE_LINE,
        STRUCTURE_BOUNDARY,
        JUNCTION_OBJECT,
        EDGE_OBJECT,
        STRUCTURE_JUNCTION_OBJECT,
        STRUCTURE_EDGE_OBJECT
    }

    /**
     * Gets the usage type of the source.
     *
     * @return the usage type of the source
     */
    public UsageType getSourceUsageType() {
       return EnumConverter.convert(mCoreUtilityNetworkSource.getUsageType());
    }

    /**
     * Indicates the type of the source.
     */
    public enum Type {
        /**
         * Represents a junction.
         */
        JUNCTION,
        /**
         * Represents an edge.
         */
        EDGE
    }

    /**
     * Gets the source type of the utility network source.
     *
     * @return the source type of the utility network source
     */
    public Type getSourceType() {
        return EnumConverter.convert(mCoreUtilityNetworkSource.getSourceType());
    }

    /**
     * Gets the name of the utility network source.
     *
     * @return the name of the utility network source
     */
    public String getName() {
        return mCoreUtilityNetworkSource.getName();
    }

    /**
     * Gets the unique ID number of the source.
     *
     * @return the unique ID number of the source
     */
    public int getSourceId() {
        return mCoreUtilityNetworkSource.getSourceId();
    }

    public CoreUtilityNetworkSource getInternal() {
        return mCoreUtilityNetworkSource;
    }
}
