// Stand-in for the engine: the native side of the first-commit CoreArrayObservable, as a Robolectric shadow. The
// observing array is kept in its ArrayState, which calls its onElementAdded/onElementRemoved.
package com.esri.arcgisruntime.internal.shadows;

import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.internal.jni.HandleTable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CoreArrayObservable.class, isInAndroidSdk = false)
public class ShadowCoreArrayObservable {

  @Implementation
  protected static long nativeSetElementAddedCallback(long instanceHandle, Object listener) {
    ShadowCoreArray.state(instanceHandle).mAddedObserver = listener;
    return HandleTable.add(listener);
  }

  @Implementation
  protected static long nativeSetElementRemovedCallback(long instanceHandle, Object listener) {
    ShadowCoreArray.state(instanceHandle).mRemovedObserver = listener;
    return HandleTable.add(listener);
  }

  @Implementation
  protected static void nativeDestroyArrayObservableElementAddedCallback(long instanceHandle, long callbackHandle) {
    ArrayState state = ShadowCoreArray.state(instanceHandle);
    if (state != null) {
      state.mAddedObserver = null;
    }
    HandleTable.remove(callbackHandle);
  }

  @Implementation
  protected static void nativeDestroyArrayObservableElementRemovedCallback(long instanceHandle, long callbackHandle) {
    ArrayState state = ShadowCoreArray.state(instanceHandle);
    if (state != null) {
      state.mRemovedObserver = null;
    }
    HandleTable.remove(callbackHandle);
  }
}
