// Stand-in for the engine: an iterator over a query result's features, made public one by one.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.internal.jni.CoreFeature;

import java.util.Iterator;

public final class FeatureIterator<T extends Feature> implements Iterator<T> {

  private final Iterator<CoreFeature> mCoreIterator;

  public FeatureIterator(Iterator<CoreFeature> coreIterator) {
    mCoreIterator = coreIterator;
  }

  @Override
  public boolean hasNext() {
    return mCoreIterator.hasNext();
  }

  @Override
  @SuppressWarnings("unchecked")
  public T next() {
    return (T) Feature.createFromInternal(mCoreIterator.next());
  }

  /**
   * Ends the iteration (nothing to release in the stand-in).
   */
  public void close() {
  }
}
