// Stand-in for the engine: another name of the List view of a CoreVector (util.ListWrapper).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreVector;

public class NativeList<E> extends com.esri.arcgisruntime.internal.util.ListWrapper<E> {

  public NativeList(CoreVector coreVector) {
    super(coreVector);
  }
}
