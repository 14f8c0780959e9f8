// Stand-in for the engine: another name of the ListenableList over a CoreVector (util.ListenableListImpl).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.util.ListenableList;

public class aj<E> extends com.esri.arcgisruntime.internal.util.ListenableListImpl<E> {

  public aj(ListenableList<E> owner, CoreVector coreVector) {
    super(owner, coreVector);
  }
}
