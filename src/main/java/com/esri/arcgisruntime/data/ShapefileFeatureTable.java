package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreShapefileFeatureTable;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;

import java.io.File;
import java.io.IOException;

/**
 * A feature table loaded from a shapefile.
 */
public final class ShapefileFeatureTable extends FeatureTable {

  /**
   * Creates wrappers for the cache; wrappers created here do not add themselves to the cache.
   */
  private static final WrapperCache.Callback<CoreShapefileFeatureTable, ShapefileFeatureTable> WRAPPER_CALLBACK =

    new WrapperCache.Callback<CoreShapefileFeatureTable, ShapefileFeatureTable>() {
    
    // Called by the cache when no wrapper exists yet for a core table; passing false keeps the
    // constructor from adding the wrapper itself, since the cache records it.
    @Override
    public ShapefileFeatureTable wrap(CoreShapefileFeatureTable table) {
      return new ShapefileFeatureTable(table, false);
    }
  };
  /**
   * Provides access to ShapefileFeatureTable class instances corresponding to a given CoreShapefileFeatureTable.
   */
  private static final WrapperCache<CoreShapefileFeatureTable, ShapefileFeatureTable> WRAPPER_CACHE =
    new WrapperCache<>(WRAPPER_CALLBACK);


  /**
   * The encapsulated CoreShapefileFeatureTable.
   */
  private final CoreShapefileFeatureTable mCoreShapefileFeatureTable;

  /**
   * Caches value of property shapefileInfo.
   */
  private ShapefileInfo mShapefileInfo;

  /**
   * Caches value of property path.
   */
  private String mShapefilePath;
  
  /**
   * Creates a shapefile feature table from the specified path.
   *
   * @param shapefilePath the full path to the shapefile
   * @throws IllegalArgumentException if the path is not an existing file or is not accessible
   */
  public ShapefileFeatureTable(String shapefilePath) {
    // The core table is built before this constructor chain runs, so a bad path throws before any
    // wrapper exists or is cached.
    this(createCoreTable(shapefilePath), true);
  }
  
  /**
   * Create a wrapper for the internal implementation of a table.
   *
   * @param coreTable the internal implementation.
   * @param addToCache whether to add this wrapper instance to the wrapper cache
   */
  private ShapefileFeatureTable(CoreShapefileFeatureTable coreTable, boolean addToCache) {
    // The superclass receives the same core table that this class keeps as its typed field, so
    // both refer to one native object.
    super(coreTable);

    mCoreShapefileFeatureTable = coreTable;

    // Only wrappers built from a path register themselves; cache-created wrappers skip this so a
    // core table is never added twice.
    if (addToCache) {
      WRAPPER_CACHE.add(this, coreTable);
    }
  }

  /**
   * Creates a CoreShapefileFeatureTable from the canonical path of the given file.
   *
   * @param shapefilePath path of the shapefile
   * @return internal shapefile
   */
  private static CoreShapefileFeatureTable createCoreTable(String shapefilePath) {
    // Rejects null and empty paths before touching the file system.
    Preconditions.checkNotEmpty(shapefilePath, "shapefilePath");

    File shapefile = new File(shapefilePath);
    // Both checks are needed: a directory exists but is not a file, so it is rejected here too.
    if (!shapefile.exists() || !shapefile.isFile()) {
      throw new IllegalArgumentException("The file " + shapefilePath + " is not a valid shapefile path");
    }
    try {
      // Resolving the canonical path can fail with IOException or SecurityException; both are
      // rethrown as IllegalArgumentException, the one exception type this constructor declares.
      String canonicalPath = shapefile.getCanonicalPath();
      return new CoreShapefileFeatureTable(canonicalPath);
    } catch (IOException | SecurityException e) {
      throw new IllegalArgumentException("The file " + shapefilePath + " is not accessible:", e);
    }
  }
  
  /**
   * Creates a ShapefileFeatureTable from an internal shapefile feature table.
   * This method is for internal use only.
   *
   * @param coreShapefileFeatureTable internal shapefile feature table
   * @return ShapefileFeatureTable, or null if the argument is null
   */
  public static ShapefileFeatureTable createFromInternal(CoreShapefileFeatureTable coreShapefileFeatureTable) {
    // Returns the cached wrapper for this core table so repeated calls give the same
    // ShapefileFeatureTable instance.
    if (coreShapefileFeatureTable != null) {
      return WRAPPER_CACHE.get(coreShapefileFeatureTable);
    } else {
      return null;
    }
  }

  /**
   * Gets information about this Shapefile.
   *
   * @return ShapefileInfo object containing information about this shapefile
   */
  public ShapefileInfo getInfo() {
    // Fetched once and kept; later calls return the same ShapefileInfo even if the core info
    // changes.
    if (mShapefileInfo == null) {
      mShapefileInfo = ShapefileInfo.createFromInternal(mCoreShapefileFeatureTable.getInfo());
    }
    return mShapefileInfo;
  }

  /**
   * Indicates whether the feature table will have a spatial index.
   *
   * @return whether spatial index is enabled
   */
  public boolean isSpatialIndexEnabled() {
    return mCoreShapefileFeatureTable.isSpatialIndexEnabled();
  }

  /**
   * Gets the full path to the shapefile held by this feature table.
   * @return pathname to shapefile
   */
  public String getPath() {
    // The path is read from the core once and cached; a null result is fetched again on the next
    // call.
    if (mShapefilePath == null) {
      mShapefilePath = mCoreShapefileFeatureTable.getPath();
    }
    return mShapefilePath;
  }

  /**
   * Closes the shapefile and any associated resources.
   */
  public void close() {
    mCoreShapefileFeatureTable.close();
  }

  /**
   * Gets the encapsulated CoreShapefileFeatureTable instance corresponding to this ShapefileFeatureTable instance.
   * For internal use only.
   */
  @Override
  public CoreShapefileFeatureTable getInternal() {
    return mCoreShapefileFeatureTable;
  }
  
  /**
   * Used internally. Always throws UnsupportedOperationException.
   *
   * {@inheritDoc}
   */
  @Override
  protected ListenableFuture<?> onRequestRequired(CoreRequest request) {
    // Shapefile tables issue no requests that need handling here, so any request reaching this
    // method is treated as an error.
    throw new UnsupportedOperationException("Not implemented");
  }

}
