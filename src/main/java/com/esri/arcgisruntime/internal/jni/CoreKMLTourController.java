/*
 * Drives playback of a native KML tour. A tour is attached with setTour, then play, pause and
 * reset act on the controller while the current position and total duration can be polled. Three
 * optional listeners share one pattern: setting a listener destroys the previous native
 * registration, keeps the new listener in a weak reference, registers this object with native code
 * and stores the returned callback handle. dispose, which finalize also calls, tears down all
 * callbacks and then the controller handle, once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreKMLTourController
{
  static {
    // Runs when the class is initialized, so the runtime is set up before nativeCreate or any
    // other native call here.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native controller handle; dispose sets it to 0.
   */
  protected long handle;

  public CoreKMLTourController() {

    // Each instance owns a new native controller until dispose releases it.
    handle = nativeCreate();
  }

  public long getHandle() {
    return handle;
  }

  private static native long nativeCreate();

  protected static native void nativeDestroy(long handle);

  public double getCurrentPosition() {
    return nativeGetCurrentPosition(getHandle());
  }

  private static native double nativeGetCurrentPosition(long handle);

  public double getTotalDuration() {
    return nativeGetTotalDuration(getHandle());
  }

  private static native double nativeGetTotalDuration(long handle);

  public void setTour(CoreKMLTour tour) {
    // A null tour is sent as handle 0.
    nativeSetTour(getHandle(), tour != null ? tour.getHandle() : 0);
  }

  private static native void nativeSetTour(long handle, long tour);

  //region Callbacks

  //region createAudioPlayer
  protected void onCreateAudioPlayer(byte[] audioString) {
    // The audio reference arrives as UTF-8 bytes and is decoded only when a live listener exists.
    // UTF-8 is a charset every Java platform must support, so the catch only wraps the checked
    // exception in ArcGISRuntimeException.
    AudioPlayerCallback listener = null;
    if (mCreateAudioPlayerCallbackListener != null) {
      listener = mCreateAudioPlayerCallbackListener.get();
    }
    if (listener != null) {
      String audio = null;
      try {
        audio = new String(audioString, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
                                         ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }

      listener.createAudioPlayerCallback(audio);
    }
  }

  public void setCreateAudioPlayerListener(AudioPlayerCallback listener) {
    // Clears the previous registration first, so only one native audio-player callback is active;
    // a null listener leaves none.
    releaseCreateAudioPlayerCallback();

    if (listener != null) {
      // The listener is held only weakly. If nothing else references it, it can be collected, and
      // later events are silently dropped.
      mCreateAudioPlayerCallbackListener = new WeakReference<AudioPlayerCallback>(listener);
      mCreateAudioPlayerCallbackHandle = nativeSetCreateAudioPlayerCallback(handle, this);
    }
  }

  private static native long nativeSetCreateAudioPlayerCallback(long handle, Object callback);

  private static native void nativeDestroyKMLTourControllerCreateAudioPlayerCallback(long handle,
                                                                                     long callbackHandle);
  //endregion

  //region currentPositionChanged
  protected void onCurrentPositionChanged(double currentPosition) {
    // Events that arrive after the listener was cleared or collected are ignored.
    CurrentPositionChangedCallback listener = null;
    if (mCurrentPositionChangedCallbackListener != null) {
      listener = mCurrentPositionChangedCallbackListener.get();
    }
    if (listener != null) {
      listener.currentPositionChangedCallback(currentPosition);
    }
  }

  public void setCurrentPositionChangedListener(CurrentPositionChangedCallback listener) {
    // Same replace-then-register order as the audio listener, so switching listeners never leaves
    // two native registrations.
    releaseCurrentPositionCallback();

    if (listener != null) {
      mCurrentPositionChangedCallbackListener = new WeakReference<CurrentPositionChangedCallback>(listener);
      mCurrentPositionChangedCallbackHandle = nativeSetCurrentPositionChangedCallback(handle, this);
    }
  }

  private static native long nativeSetCurrentPositionChangedCallback(long handle, Object callback);

  private static native void nativeDestroyKMLTourControllerCurrentPositionChangedCallback(long handle,
                                                                                          long callbackHandle);
  //endregion

  //region TotalDurationChangedCallback
  protected void onTotalDurationChanged(double totalDuration) {
    TotalDurationChangedCallback listener = null;
    if (mTotalDurationChangedCallbackListener != null) {
      listener = mTotalDurationChangedCallbackListener.get();
    }
    if (listener != null) {
      listener.totalDurationChangedCallback(totalDuration);
    }
  }

  public void setTotalDurationChangedListener(TotalDurationChangedCallback listener) {
    // Follows the same sequence for duration changes; null only unregisters.
    releaseTotalDurationChangedCallback();

    if (listener != null) {
      mTotalDurationChangedCallbackListener = new WeakReference<TotalDurationChangedCallback>(listener);
      mTotalDurationChangedCallbackHandle = nativeSetTotalDurationChangedCallback(handle, this);
    }
  }

  private static native long nativeSetTotalDurationChangedCallback(long handle, Object callback);

  private static native void nativeDestroyKMLTourControllerTotalDurationChangedCallback(long handle,
                                                                                        long callbackHandle);
  //endregion
  //endregion

  public void pause() {
    nativePause(getHandle());
  }

  private static native void nativePause(long handle);

  public void play() {
    nativePlay(getHandle());
  }

  private static native void nativePlay(long handle);

  public void registerAudioPlayer(CoreKMLAudioPlayer player) {
    // A null player is sent as handle 0.
    nativeRegisterAudioPlayer(getHandle(), player != null ? player.getHandle() : 0);
  }

  private static native void nativeRegisterAudioPlayer(long handle, long playerHandle);

  public void reset() {
    nativeReset(getHandle());
  }

  private static native void nativeReset(long handle);


  /**
   * Native registration handles for the three callbacks; 0 means that callback is not registered.
   */
  private long mCurrentPositionChangedCallbackHandle;
  private long mTotalDurationChangedCallbackHandle;
  private long mCreateAudioPlayerCallbackHandle;
  /**
   * Listeners are weakly held, so registering one does not keep it reachable.
   */
  private WeakReference<CurrentPositionChangedCallback> mCurrentPositionChangedCallbackListener;
  private WeakReference<TotalDurationChangedCallback> mTotalDurationChangedCallbackListener;
  private WeakReference<AudioPlayerCallback> mCreateAudioPlayerCallbackListener;
  /**
   * Set by the first dispose call; later calls, including the one from finalize, do nothing.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  @Override
  protected void finalize() throws Throwable {
    try {
      // Releases the controller if its owner has not disposed of it already.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLTourController.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * The compare-and-set lets only the first caller release anything. Callbacks are destroyed
   * before the controller because they take its handle as an argument. Public, so that an owner
   * done with the controller can release it without waiting for finalization.
   */
  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      releaseCallbacks();
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      handle = 0;
    }
  }

  /**
   * Releases all three registrations; each helper skips a callback whose handle is already 0.
   */
  private void releaseCallbacks() {
    releaseCreateAudioPlayerCallback();
    releaseCurrentPositionCallback();
    releaseTotalDurationChangedCallback();
  }

  private void releaseCreateAudioPlayerCallback() {
    if (mCreateAudioPlayerCallbackHandle != 0) {
      nativeDestroyKMLTourControllerCreateAudioPlayerCallback(handle, mCreateAudioPlayerCallbackHandle);
      // Zeroing the handle and dropping the listener make a second release a no-op, and later
      // events can no longer reach the old listener.
      mCreateAudioPlayerCallbackHandle = 0;
      mCreateAudioPlayerCallbackListener = null;
    }
  }
  private void releaseCurrentPositionCallback() {
    if (mCurrentPositionChangedCallbackHandle != 0) {
      nativeDestroyKMLTourControllerCurrentPositionChangedCallback(handle, mCurrentPositionChangedCallbackHandle);
      mCurrentPositionChangedCallbackHandle = 0;
      mCurrentPositionChangedCallbackListener = null;
    }
  }

  private void releaseTotalDurationChangedCallback() {
    if (mTotalDurationChangedCallbackHandle != 0) {
      nativeDestroyKMLTourControllerTotalDurationChangedCallback(handle, mTotalDurationChangedCallbackHandle);
      mTotalDurationChangedCallbackHandle = 0;
      mTotalDurationChangedCallbackListener = null;
    }
  }
}
