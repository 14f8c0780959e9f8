// Stand-in for the engine: the one java.util.List view of a CoreVector; q.ListWrapper, q.v, NativeList and
// WrappedList extend it.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.AbstractList;

/**
 * Reads give each value in its public form (ExtensionListConverter.toPublic), writes store the core form
 * (ListConverter.toCore); both go to the vector.
 */
@SuppressWarnings("unchecked")
public class ListWrapper<E> extends AbstractList<E> {

  private final CoreVector mCoreVector;

  public ListWrapper(CoreVector coreVector) {
    mCoreVector = coreVector != null ? coreVector : new CoreVector();
  }

  public CoreVector getCoreList() {
    return mCoreVector;
  }

  @Override
  public E get(int index) {
    return (E) ExtensionListConverter.toPublic(mCoreVector.asList().get(index));
  }

  @Override
  public int size() {
    return mCoreVector.asList().size();
  }

  @Override
  public E set(int index, E element) {
    E previous = get(index);
    mCoreVector.asList().set(index, ListConverter.toCore(element));
    return previous;
  }

  @Override
  public void add(int index, E element) {
    mCoreVector.asList().add(index, ListConverter.toCore(element));
  }

  @Override
  public E remove(int index) {
    E previous = get(index);
    mCoreVector.asList().remove(index);
    return previous;
  }
}
