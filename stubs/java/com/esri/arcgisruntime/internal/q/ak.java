// Stand-in for the engine: a listenable list over a core map's vector (its utility networks); a() takes in what the
// core holds after loading, which the list reads directly.
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.ListenableListImpl;

public class ak<E> extends ListenableListImpl<E> {

  public ak(CoreVector coreVector) {
    super(null, coreVector);
  }

  public void a() {
  }
}
