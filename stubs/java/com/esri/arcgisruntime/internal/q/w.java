// Stand-in for the engine: a list over a core vector that tells its owner after each change (b()), under its obfuscated
// name.
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreVector;

public abstract class w<E> extends v<E> {
  public w(CoreVector coreVector) {
    super(coreVector);
  }

  public abstract void b();

  @Override
  public void add(int index, E element) {
    super.add(index, element);
    b();
  }

  @Override
  public E remove(int index) {
    E removed = super.remove(index);
    b();
    return removed;
  }

  @Override
  public E set(int index, E element) {
    E old = super.set(index, element);
    b();
    return old;
  }
}
