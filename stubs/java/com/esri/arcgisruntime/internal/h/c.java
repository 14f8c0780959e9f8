// Stand-in for the engine: another name of the Loadable implementation (LoadableInner).
package com.esri.arcgisruntime.internal.h;

import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.loadable.Loadable;

public class c extends com.esri.arcgisruntime.internal.loadable.LoadableInner {

  public c(Loadable loadable, CoreLoadable coreLoadable, CoreRequestRequiredCallbackListener listener) {
    super(loadable, coreLoadable, listener);
  }

  public void a(Runnable listener) {
    addInternalDoneLoadingListener(listener);
  }
}
