// Stand-in for the engine: another name of the Loadable implementation (LoadableInner).
package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.loadable.Loadable;

public class LoadableDelegate extends com.esri.arcgisruntime.internal.loadable.LoadableInner {

  public LoadableDelegate(Loadable loadable, CoreLoadable coreLoadable, CoreRequestRequiredCallbackListener listener) {
    super(loadable, coreLoadable, listener);
  }

  public void setDoneLoadingRunnable(Runnable listener) {
    addInternalDoneLoadingListener(listener);
  }
}
