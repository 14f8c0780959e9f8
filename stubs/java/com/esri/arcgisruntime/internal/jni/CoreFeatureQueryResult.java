// Stand-in for the engine: the features a query found, with the table's fields, geometry type and spatial reference.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoreFeatureQueryResult extends CoreNativeObject {

  private final CoreFeatureTable mTable;
  private final List<CoreFeature> mFeatures;
  private final boolean mTransferLimitExceeded;

  public CoreFeatureQueryResult(CoreFeatureTable table, List<? extends CoreFeature> features,
      boolean transferLimitExceeded) {
    mTable = table;
    mFeatures = new ArrayList<>(features);
    mTransferLimitExceeded = transferLimitExceeded;
  }

  public boolean isTransferLimitExceeded() {
    return mTransferLimitExceeded;
  }

  /**
   * A new iterator over the core features.
   */
  public Iterator<CoreFeature> getIterator() {
    return new ArrayList<>(mFeatures).iterator();
  }

  public CoreArray getFields() {
    return mTable.getFields();
  }

  public CoreGeometryType getGeometryType() {
    return mTable.getGeometryType();
  }

  public CoreSpatialReference getSpatialReference() {
    return mTable.getSpatialReference();
  }
}
