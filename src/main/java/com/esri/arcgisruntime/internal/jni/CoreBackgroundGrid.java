/*
 * Wraps a native background grid with a color, a grid line color, a line width, a grid size and a
 * visibility flag, each read and written through static native calls on the handle. Either
 * constructor creates the native object itself, while fromHandle adopts one made elsewhere. Colors
 * cross as CoreColor handles, with null sent as 0, and each color getter returns a new CoreColor
 * wrapper. The handle is destroyed once, from the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreBackgroundGrid {

  private static native long nativeCreate();

  /**
   * The arguments are, in order, the color handle, the grid line color handle, the line width and
   * the grid size, matching the four-argument constructor.
   */
  private static native long nativeCreateWith(long p0, long p1, float p2, float p3);

  /**
   * A zero handle returns null before any wrapper, and so any native object, is created.
   */
  public static CoreBackgroundGrid fromHandle(long handle) {
    if (handle == 0) {
      return null;
    }
    CoreBackgroundGrid ret = new CoreBackgroundGrid();
    // the new wrapper owns a freshly created native object; replace it with the given handle
    if (ret.handle != 0) {
      nativeDestroy(ret.handle);
    }
    ret.handle = handle;
    return ret;
  }

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  public long getHandle() {
    return handle;
  }

  public CoreBackgroundGrid() {
    super();
    handle = nativeCreate();
  }

  /**
   * Null colors become handle 0, and width and size pass through unchanged.
   */
  public CoreBackgroundGrid(CoreColor color, CoreColor gridLineColor, float width, float size) {
    super();
    handle = nativeCreateWith((color != null ? color.getHandle() : 0), (gridLineColor != null ? gridLineColor.getHandle() : 0), width, size);
  }

  /**
   * Each call wraps the returned handle in a new CoreColor.
   */
  public CoreColor getColor() {
    return CoreColor.fromHandle(nativeGetColor(getHandle()));
  }

  public void setColor(CoreColor value) {
    nativeSetColor(getHandle(), (value != null ? value.getHandle() : 0));
  }

  public CoreColor getGridLineColor() {
    return CoreColor.fromHandle(nativeGetGridLineColor(getHandle()));
  }

  public void setGridLineColor(CoreColor value) {
    nativeSetGridLineColor(getHandle(), (value != null ? value.getHandle() : 0));
  }

  public float getGridLineWidth() {
    return nativeGetGridLineWidth(getHandle());
  }

  public void setGridLineWidth(float value) {
    nativeSetGridLineWidth(getHandle(), value);
  }

  public float getGridSize() {
    return nativeGetGridSize(getHandle());
  }

  public void setGridSize(float value) {
    nativeSetGridSize(getHandle(), value);
  }

  public boolean isVisible() {
    return nativeGetIsVisible(getHandle());
  }

  public void setVisible(boolean value) {
    nativeSetIsVisible(getHandle(), value);
  }

  /**
   * Makes sure the finalizer destroys the native grid at most once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  @Override
  protected void finalize() throws Throwable {
    try {
      release();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreBackgroundGrid.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Zeroing handle afterwards means that later getters pass 0 to native code.
   */
  private void release() {
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      handle = 0L;
    }
  }

  protected static native void nativeDestroy(long handle);

  private static native long nativeGetColor(long instanceHandle);

  private static native long nativeGetGridLineColor(long instanceHandle);

  private static native float nativeGetGridLineWidth(long instanceHandle);

  private static native float nativeGetGridSize(long instanceHandle);

  private static native boolean nativeGetIsVisible(long instanceHandle);

  private static native void nativeSetColor(long instanceHandle, long p0);

  private static native void nativeSetGridLineColor(long instanceHandle, long p0);

  private static native void nativeSetGridLineWidth(long instanceHandle, float p0);

  private static native void nativeSetGridSize(long instanceHandle, float p0);

  private static native void nativeSetIsVisible(long instanceHandle, boolean p0);
}
