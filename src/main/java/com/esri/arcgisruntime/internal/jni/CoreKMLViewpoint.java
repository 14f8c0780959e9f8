/*
 * Wraps a native KML viewpoint, which getType reports as either a camera or a look-at kind. The
 * three static factories create a native viewpoint and pass its handle to fromHandle. The getters
 * read heading, pitch, roll, range, location and altitude mode back from native code. The handle
 * is destroyed once, when the object is finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreKMLViewpoint {

  static {
    // Ensures the runtime is initialized before this class makes its first native call.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  protected CoreKMLViewpoint() {

  }

  public long getHandle() {
    return handle;
  }

  /**
   * A zero handle yields null, so each factory returns null whenever native creation gives back 0.
   */
  public static CoreKMLViewpoint fromHandle(long handle) {
    CoreKMLViewpoint instance = null;
    if (handle != 0) {
      instance = new CoreKMLViewpoint();
      // A newly constructed instance normally holds 0, but any handle it does hold is destroyed
      // before the given one replaces it.
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
      instance.handle = handle;
    }

    return instance;
  }

  protected static native void nativeDestroy(long handle);

  public CoreKMLAltitudeMode getAltitudeMode() {
    int result =  nativeGetAltitudeMode(getHandle());
    return CoreKMLAltitudeMode.fromValue(result);
  }

  private static native int nativeGetAltitudeMode(long handle);

  public double getHeading() {
    return nativeGetHeading(getHandle());
  }

  private static native double nativeGetHeading(long handle);

  public CorePoint getLocation() {
    long po_handle = nativeGetLocation(getHandle());
    CorePoint po = CorePoint.fromHandle(po_handle);
    return po;
  }

  private static native long nativeGetLocation(long handle);

  public double getPitch() {
    return nativeGetPitch(getHandle());
  }

  private static native double nativeGetPitch(long handle);

  public double getRange() {
    return nativeGetRange(getHandle());
  }

  private static native double nativeGetRange(long handle);

  public double getRoll() {
    return nativeGetRoll(getHandle());
  }

  private static native double nativeGetRoll(long handle);

  public CoreKMLViewpointType getType() {
    int result = nativeGetType(getHandle());
    return CoreKMLViewpointType.fromValue(result);
  }


  private static native int nativeGetType(long handle);

  public static CoreKMLViewpoint createCameraViewpoint(CorePoint location, double heading, double pitch, double roll, CoreKMLAltitudeMode altitudeMode) {
    // altitudeMode must not be null because its value is read directly; a null location is sent as
    // handle 0.
    return CoreKMLViewpoint.fromHandle(nativeCreateCameraViewpoint(location != null ? location.getHandle() : 0, heading, pitch,roll, altitudeMode.getValue()));
  }

  private static native long nativeCreateCameraViewpoint(long locationHandle, double heading, double pitch, double roll, int altitudeMode);

  public static CoreKMLViewpoint createLookAtViewpoint(CorePoint location, double heading, double pitch, double range, CoreKMLAltitudeMode altitudeMode) {
    // Takes the same arguments as createCameraViewpoint except that range replaces roll.
    return CoreKMLViewpoint.fromHandle(nativeCreateLookAtViewpoint(location != null ? location.getHandle() : 0, heading, pitch, range,altitudeMode.getValue()));
  }

  private static native long nativeCreateLookAtViewpoint(long locationHandle, double heading, double pitch, double range, int altitudeMode);

  public static CoreKMLViewpoint fromViewpoint(CoreViewpoint viewpoint) {
    // Builds a KML viewpoint from a general CoreViewpoint; null is sent as handle 0.
    return CoreKMLViewpoint.fromHandle(nativeCreateWithViewpoint(viewpoint != null ? viewpoint.getHandle() : 0));
  }

  private static native long nativeCreateWithViewpoint(long viewpoint);


  /**
   * Lets only the first release call destroy the native handle.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  @Override
  protected void finalize() throws Throwable {
    try {
      release();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLViewpoint.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private void release() {
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      // Zeroing the handle means any later getter passes 0 to native code instead of a destroyed
      // handle.
      handle = 0;
    }
  }
}
