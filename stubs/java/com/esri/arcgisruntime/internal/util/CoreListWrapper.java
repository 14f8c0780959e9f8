// Stand-in for the engine: a listenable list over a core vector, named by the kind of its elements.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreVector;

public class CoreListWrapper<E> extends ListenableListImpl<E> {

  public CoreListWrapper(CoreVector coreVector, String elementName) {
    super(null, coreVector);
  }
}
