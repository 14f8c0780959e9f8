// Stand-in for the engine: another name of the List view of a CoreVector (util.ListWrapper).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreVector;

public class ListWrapper<E> extends com.esri.arcgisruntime.internal.util.ListWrapper<E> {

  public ListWrapper(CoreVector coreVector) {
    super(coreVector);
  }
}
