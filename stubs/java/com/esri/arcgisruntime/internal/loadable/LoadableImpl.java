// Stand-in for the engine: another name of the Loadable implementation (LoadableInner).
package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.loadable.Loadable;

public class LoadableImpl extends com.esri.arcgisruntime.internal.loadable.LoadableInner {

  public LoadableImpl(Loadable loadable, CoreLoadable coreLoadable, CoreRequestRequiredCallbackListener listener) {
    super(loadable, coreLoadable, listener);
  }

  /**
   * Runs the listener when loading fails (PortalItem's fetch child hands the failure to the waiting core request).
   */
  public void setInternalDoneListener(Runnable listener) {
    addInternalDoneLoadingListener(() -> {
      if (getLoadStatus() == com.esri.arcgisruntime.loadable.LoadStatus.FAILED_TO_LOAD) {
        listener.run();
      }
    });
  }
}
