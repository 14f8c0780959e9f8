/*
 * Wraps a native geopackage so callers can open a geopackage file, list its feature tables and
 * rasters, and close it. Every method works on one CoreGeoPackage. Wrappers built by the public
 * constructor are put in a static WrapperCache keyed by that core object, and createFromInternal
 * looks core objects up in the same cache to turn them back into wrappers. Loading is handed
 * entirely to a LoadableInner built around the same core object. The table and raster lists are
 * fetched from the core on first use and then kept.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreGeoPackage;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.raster.GeoPackageRaster;

import java.util.List;

/**
 * A geopackage dataset giving local data access.
 */

public final class GeoPackage implements Loadable {

    /**
     * The cache uses this callback to build a wrapper from a core geopackage. The wrapper is made
     * with addToCache false, so its constructor does not call put on the cache itself.
     */
    private final static WrapperCache.Callback<CoreGeoPackage, GeoPackage> WRAPPER_CALLBACK = new WrapperCache.Callback<CoreGeoPackage, GeoPackage>() {
        @Override
        public GeoPackage wrap(CoreGeoPackage coreGeoPackage) {
            return createGeoPackage(coreGeoPackage);
        }

        private GeoPackage createGeoPackage(CoreGeoPackage coreGeoPackage) {
            GeoPackage wrapped = new GeoPackage(coreGeoPackage, false);
            return wrapped;
        }
    };

    private final static WrapperCache<CoreGeoPackage, GeoPackage> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

    /**
     * Native object that every method delegates to. It is also the key passed to the cache.
     */
    private final CoreGeoPackage mCoreGeoPackage;
    private final LoadableInner mLoadableInner;
    /**
     * Set on the first call to its getter and then reused, even when the list is empty, because
     * only null triggers a fetch.
     */
    private List<GeoPackageFeatureTable> mFeatureTables;
    private List<GeoPackageRaster> mRasters;

    /**
     * Creates a geopackage from the file at the given path.
     *
     * @param path The path on the local file system of the geopackage.
     */
    public GeoPackage(String path) {
        // The static helper runs before the private constructor, so a null path fails the
        // precondition before any native object is created. Passing true registers the new wrapper
        // in the cache.
        this(createCoreGeoPackage(path), true);
    }

    /**
     * Gets the path for this geopackage.
     */
    public String getPath() {
        return this.mCoreGeoPackage.getPath();
    }

    /**
     * Closes any underlying resources.
     */
    public void close() {
        // Closes only the native geopackage; the table and raster lists already fetched stay in
        // their fields.
        this.mCoreGeoPackage.close();
    }

    /**
     * Returns the list of feature tables contained in the geopackage.
     */
    public List<GeoPackageFeatureTable> getGeoPackageFeatureTables() {
        // Only null triggers a fetch. An empty first result is returned from then on, and later
        // changes in the core's tables are not reflected here.
        if (this.mFeatureTables == null) {
            this.mFeatureTables = ExtensionListConverter.toList(this.mCoreGeoPackage.getGeoPackageFeatureTables());
        }

        return this.mFeatureTables;
    }

    /**
     * Returns the list of rasters contained in the geopackage.
     */
    public List<GeoPackageRaster> getGeoPackageRasters() {
        // Same rule as the feature tables: the first converted list is kept whether or not it is
        // empty.
        if (this.mRasters == null) {
            this.mRasters = ExtensionListConverter.toList(this.mCoreGeoPackage.getGeoPackageRasters());
        }

        return this.mRasters;
    }

    /**
     * Shared by the public constructor, which passes true, and the cache callback, which passes
     * false. The LoadableInner is created before the optional cache put.
     */
    private GeoPackage(CoreGeoPackage coreGeoPackage, boolean addToCache) {
        this.mCoreGeoPackage = coreGeoPackage;
        this.mLoadableInner = new LoadableInner(this, coreGeoPackage, new RequestRequiredListener() {
            @Override
            public void requestRequired(CoreRequest coreRequest) {
                throw new UnsupportedOperationException("Not implemented");
            }
        });
        if (addToCache) {
            WRAPPER_CACHE.put(this, coreGeoPackage);
        }
    }

    private static CoreGeoPackage createCoreGeoPackage(String path) {
        Preconditions.checkNotNull(path, "path");

        return new CoreGeoPackage(path);
    }

    public CoreGeoPackage getInternal() {
        return this.mCoreGeoPackage;
    }

    public static GeoPackage createFromInternal(CoreGeoPackage coreGeoPackage) {
        // A null core object gives null without touching the cache; otherwise the lookup is keyed
        // by the core object.
        return coreGeoPackage != null ? WRAPPER_CACHE.get(coreGeoPackage) : null;
    }

    /**
     * This method and each Loadable method below forward to mLoadableInner, which holds the load
     * status, error, cancellation and listeners for this geopackage.
     */
    @Override
    public LoadStatus getLoadStatus() {
        return mLoadableInner.getLoadStatus();
    }

    /**
     * Returns the error that occurred while this object was loading.
     *
     * @return null if no errors have occurred.
     */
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
    public void addDoneLoadingListener(Runnable runnable) {
        mLoadableInner.addDoneLoadingListener(runnable);
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable runnable) {
        return mLoadableInner.removeDoneLoadingListener(runnable);
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
    }
}
