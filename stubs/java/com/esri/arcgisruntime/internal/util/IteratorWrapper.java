// Stand-in for the engine: an iterator that gives the public object of each core value.
package com.esri.arcgisruntime.internal.util;

import java.util.Iterator;

public final class IteratorWrapper<T> implements Iterator<T> {

  private final Iterator<?> mCoreIterator;

  public IteratorWrapper(Iterator<?> coreIterator) {
    mCoreIterator = coreIterator;
  }

  @Override
  public boolean hasNext() {
    return mCoreIterator.hasNext();
  }

  @Override
  @SuppressWarnings("unchecked")
  public T next() {
    return (T) ExtensionListConverter.toPublic(mCoreIterator.next());
  }

  /**
   * Ends the iteration (nothing to release in the stand-in).
   */
  public void dispose() {
  }
}
