/*
 * Wraps a native geopackage feature table as a FeatureTable, adding its description and a link
 * back to the geopackage that holds it. The base class is handed the same core object. A static
 * WrapperCache keyed by that object lets createFromInternal turn core tables into wrappers. The
 * constructor is private, so wrappers come only from the cache callback or from code in this
 * class.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreGeoPackageFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;

/**
 * A geopackage feature table is a feature table that originates from a geopackage.
 */
public final class GeoPackageFeatureTable extends FeatureTable {

    /**
     * Builds wrappers for the cache with addToCache false, so the constructor skips its own put.
     */
    private final static WrapperCache.Callback<CoreGeoPackageFeatureTable, GeoPackageFeatureTable> WRAPPER_CALLBACK =

            new WrapperCache.Callback<CoreGeoPackageFeatureTable, GeoPackageFeatureTable>() {

                @Override

                public GeoPackageFeatureTable wrap(CoreGeoPackageFeatureTable coreGeoPackageFeatureTable) {

                    return createGeoPackageFeatureTable(coreGeoPackageFeatureTable);

                }

                private GeoPackageFeatureTable createGeoPackageFeatureTable(

                        CoreGeoPackageFeatureTable coreGeoPackageFeatureTable) {

                    GeoPackageFeatureTable wrapped = new GeoPackageFeatureTable(coreGeoPackageFeatureTable, false);

                    return wrapped;

                }

            };

    private final static WrapperCache<CoreGeoPackageFeatureTable, GeoPackageFeatureTable> WRAPPER_CACHE =

            new WrapperCache<>(WRAPPER_CALLBACK);



    private final CoreGeoPackageFeatureTable mCoreGeoPackageFeatureTable;

    private GeoPackageFeatureTable(CoreGeoPackageFeatureTable coreGeoPackageFeatureTable, boolean addToCache) {

        // The base class and this class hold the same core object.
        super(coreGeoPackageFeatureTable);

        mCoreGeoPackageFeatureTable = coreGeoPackageFeatureTable;

        if (addToCache) {

            WRAPPER_CACHE.put(this, coreGeoPackageFeatureTable);

        }

    }



    public String getDescription() {

        return mCoreGeoPackageFeatureTable.getDescription();

    }

    public GeoPackage getGeoPackage() {

        // Nothing is cached here. Each call converts the core's geopackage through
        // GeoPackage.createFromInternal, which gives null when the core returns null.
        return GeoPackage.createFromInternal(mCoreGeoPackageFeatureTable.getGeoPackage());

    }

    /**
     * Covariant override, so callers get the geopackage-specific core type without a cast.
     */
    @Override

    public CoreGeoPackageFeatureTable getInternal() {

        return mCoreGeoPackageFeatureTable;

    }

    @Override

    protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {

        throw new UnsupportedOperationException("Not implemented");

    }

    public static GeoPackageFeatureTable createFromInternal(CoreGeoPackageFeatureTable coreGeoPackageFeatureTable) {

        // A null core table gives null; otherwise the cache is asked for the wrapper keyed by this
        // core table.
        return coreGeoPackageFeatureTable != null ? WRAPPER_CACHE.get(coreGeoPackageFeatureTable) : null;

    }

}
