// Stand-in for the engine: the one Loadable implementation that the engine's loadables delegate to; the other
// names (LoadableDelegate, LoadableHelper, LoadableImpl, internal.h.c, internal.h.LoadableDelegate) extend it.
package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the load state of the core object: each change goes to the load-status listeners. Each time loading ends
 * (loaded or failed, after a retry too) the internal done listeners run, then the done listeners on the main thread;
 * done listeners stay registered until removed. A done listener added after loading ended also runs at once on the
 * calling thread. The core's request-required calls go to the given listener.
 */
public class LoadableInner implements Loadable {

  private final Loadable mLoadable;
  private final CoreLoadable mCoreLoadable;
  private final List<LoadStatusChangedListener> mLoadStatusChangedListeners = new CopyOnWriteArrayList<>();
  private final List<Runnable> mInternalDoneListeners = new CopyOnWriteArrayList<>();
  private final List<Runnable> mDoneListeners = new CopyOnWriteArrayList<>();

  public LoadableInner(Loadable loadable, CoreLoadable coreLoadable, CoreRequestRequiredCallbackListener listener) {
    mLoadable = loadable;
    mCoreLoadable = coreLoadable;
    coreLoadable.setRequestRequiredListener(listener);
    coreLoadable.addLoadStatusChangedCallback(new Runnable() {
      @Override
      public void run() {
        onLoadStatusChanged();
      }
    });
  }

  @Override
  public LoadStatus getLoadStatus() {
    return EnumConverter.fromCore(mCoreLoadable.getLoadStatus());
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return ArcGISRuntimeException.createFromInternal(mCoreLoadable.getLoadError());
  }

  @Override
  public void cancelLoad() {
    mCoreLoadable.cancelLoad();
  }

  @Override
  public void loadAsync() {
    mCoreLoadable.load();
  }

  @Override
  public void retryLoadAsync() {
    mCoreLoadable.retryLoad();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mDoneListeners.add(listener);
    if (isDoneLoading(getLoadStatus())) {
      listener.run();
    }
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mDoneListeners.remove(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadStatusChangedListeners.add(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadStatusChangedListeners.remove(listener);
  }

  /**
   * Runs the listener every time loading ends, before the done listeners.
   */
  public void addInternalDoneLoadingListener(Runnable listener) {
    mInternalDoneListeners.add(listener);
  }

  public void setRequestRequiredCallback(CoreRequestRequiredCallbackListener listener) {
    mCoreLoadable.setRequestRequiredListener(listener);
  }

  private void onLoadStatusChanged() {
    LoadStatus status = getLoadStatus();
    LoadStatusChangedEvent event = new LoadStatusChangedEvent(mLoadable, status);
    for (LoadStatusChangedListener listener : mLoadStatusChangedListeners) {
      listener.loadStatusChanged(event);
    }
    if (isDoneLoading(status)) {
      for (Runnable listener : mInternalDoneListeners) {
        listener.run();
      }
      for (final Runnable listener : mDoneListeners) {
        TaskExecutor.runOnMainThread(new Runnable() {
          @Override
          public void run() {
            if (mDoneListeners.contains(listener)) {
              listener.run();
            }
          }
        });
      }
    }
  }

  private static boolean isDoneLoading(LoadStatus status) {
    return status == LoadStatus.LOADED || status == LoadStatus.FAILED_TO_LOAD;
  }
}
