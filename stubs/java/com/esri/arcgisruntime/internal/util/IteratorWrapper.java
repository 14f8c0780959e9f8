// Stand-in for the engine: an Iterator over the values of a core vector, each in its public form.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.Iterator;
import java.util.NoSuchElementException;

@SuppressWarnings("unchecked")
public class IteratorWrapper<T> implements Iterator<T> {

  private final CoreVector mCoreVector;
  private int mNext;

  public IteratorWrapper(CoreVector coreVector) {
    mCoreVector = coreVector != null ? coreVector : new CoreVector();
  }

  @Override
  public boolean hasNext() {
    return mNext < mCoreVector.asList().size();
  }

  @Override
  public T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return (T) ExtensionListConverter.toPublic(mCoreVector.asList().get(mNext++));
  }

  public void dispose() {
    mCoreVector.dispose();
  }
}
