/*
 * Wraps a native geodatabase feature table as an ArcGISFeatureTable, adding access to the
 * geodatabase that holds it and a local-edits check. The public constructor builds a new native
 * table from an existing table plus a RelationshipInfo, then registers the wrapper in a static
 * WrapperCache keyed by the core table. createFromInternal, which Geodatabase uses for its table
 * lookups, maps core tables back to wrappers through that cache. The Geodatabase wrapper is
 * resolved on first use and then kept.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreGeodatabaseFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;

import java.util.Calendar;

/**
 * A geodatabase feature table is a feature table that originates from a local geodatabase.
 */
public final class GeodatabaseFeatureTable extends ArcGISFeatureTable {

    /**
     * Builds wrappers for the cache with addToCache false, so the constructor skips its own put.
     */
    private final static WrapperCache.Callback<CoreGeodatabaseFeatureTable, GeodatabaseFeatureTable> WRAPPER_CALLBACK =

            new WrapperCache.Callback<CoreGeodatabaseFeatureTable, GeodatabaseFeatureTable>() {

                @Override

                public GeodatabaseFeatureTable wrap(CoreGeodatabaseFeatureTable coreGeodatabaseFeatureTable) {

                    return createGeodatabaseFeatureTable(coreGeodatabaseFeatureTable);

                }



                private GeodatabaseFeatureTable createGeodatabaseFeatureTable(

                        CoreGeodatabaseFeatureTable coreGeodatabaseFeatureTable) {

                    GeodatabaseFeatureTable wrapped = new GeodatabaseFeatureTable(coreGeodatabaseFeatureTable, false);

                    return wrapped;

                }

            };

    private final static WrapperCache<CoreGeodatabaseFeatureTable, GeodatabaseFeatureTable> WRAPPER_CACHE =

            new WrapperCache(WRAPPER_CALLBACK);



    private final CoreGeodatabaseFeatureTable mCoreGeodatabaseFeatureTable;

    /**
     * Set by getGeodatabase and then reused; it stays null while the core reports no geodatabase.
     */
    private Geodatabase mCoreGeodatabase;



    /**
     * Both arguments are checked before their core objects are read, and a null table is reported
     * under the name "table". The new native table is built from the original table's core object
     * and the relationship's core object.
     */
    private static CoreGeodatabaseFeatureTable createCoreFeatureTable(GeodatabaseFeatureTable originalFeatureTable,

                                                                      RelationshipInfo relationshipInfo) {

        Preconditions.checkNotNull(originalFeatureTable, "table");

        Preconditions.checkNotNull(relationshipInfo, "relationshipInfo");

        return new CoreGeodatabaseFeatureTable(originalFeatureTable.getInternal(), relationshipInfo.getInternal());

    }



    public static GeodatabaseFeatureTable createFromInternal(CoreGeodatabaseFeatureTable coreGeodatabaseFeatureTable) {

        // A null core table gives null; otherwise the cache is asked for the wrapper keyed by this
        // core table.
        return coreGeodatabaseFeatureTable != null ? WRAPPER_CACHE.get(coreGeodatabaseFeatureTable) : null;

    }



    private GeodatabaseFeatureTable(CoreGeodatabaseFeatureTable coreGeodatabaseFeatureTable, boolean addToCache) {

        // The base class receives the same core object that this class keeps.
        super(coreGeodatabaseFeatureTable);

        mCoreGeodatabaseFeatureTable = coreGeodatabaseFeatureTable;

        if (addToCache) {

            WRAPPER_CACHE.put(this, coreGeodatabaseFeatureTable);

        }

    }



    public GeodatabaseFeatureTable(GeodatabaseFeatureTable originalFeatureTable, RelationshipInfo relationshipInfo) {

        // The helper validates and builds the core table before the private constructor runs.
        // Passing true puts this wrapper in the cache.
        this(createCoreFeatureTable(originalFeatureTable, relationshipInfo), true);

    }



    public Geodatabase getGeodatabase() {

        // Only null triggers a lookup. A null result is looked up again on the next call, and a
        // found wrapper is reused.
        if (this.mCoreGeodatabase == null) {

            this.mCoreGeodatabase = Geodatabase.createFromInternal(this.mCoreGeodatabaseFeatureTable.getGeodatabase());

        }

        return this.mCoreGeodatabase;

    }



    public boolean hasLocalEditsSince(Calendar calendar) {

        // A null calendar fails the precondition. Otherwise EnumConverter converts it before the
        // core performs the check.
        Preconditions.checkNotNull(calendar,"calendar");

        return this.mCoreGeodatabaseFeatureTable.hasLocalEditsSince(EnumConverter.convert(calendar));

    }



    /**
     * Covariant override, so callers get the geodatabase-specific core type without a cast.
     */
    @Override

    public CoreGeodatabaseFeatureTable getInternal() {

        return this.mCoreGeodatabaseFeatureTable;

    }



    @Override

    protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {

        throw new UnsupportedOperationException("Not implemented");

    }

}
