// Stand-in for the engine: another name of the Loadable implementation (LoadableInner).
package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.loadable.Loadable;

public class LoadableImpl extends com.esri.arcgisruntime.internal.loadable.LoadableInner {

  private volatile boolean mInternalDoneListenerEnded;

  public LoadableImpl(Loadable loadable, CoreLoadable coreLoadable, CoreRequestRequiredCallbackListener listener) {
    super(loadable, coreLoadable, listener);
  }

  /**
   * Runs the listener when loading fails (PortalItem's fetch child hands the failure to the waiting core request),
   * until the request-required callback is cleared: the one who cleared it (PortalItem's data fetch) has taken the
   * request over and answers it, on failure too.
   */
  public void setInternalDoneListener(Runnable listener) {
    addInternalDoneLoadingListener(() -> {
      if (!mInternalDoneListenerEnded && getLoadStatus() == com.esri.arcgisruntime.loadable.LoadStatus.FAILED_TO_LOAD) {
        listener.run();
      }
    });
  }

  @Override
  public void setRequestRequiredCallback(CoreRequestRequiredCallbackListener listener) {
    if (listener == null) {
      mInternalDoneListenerEnded = true;
    }
    super.setRequestRequiredCallback(listener);
  }
}
