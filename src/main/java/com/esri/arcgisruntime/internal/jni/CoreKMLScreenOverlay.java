/*
 * Exposes a native KML screen overlay as pairs of getters and setters over one native handle. Each
 * setter turns its object argument into a handle, sending 0 for null. Each getter wraps the
 * returned handle with the target type's fromHandle. Overlay coordinate, rotation coordinate,
 * screen coordinate and size all travel as CoreKMLImageCoordinate values, while draw order and
 * rotation are plain numbers.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreKMLScreenOverlay extends CoreKMLNode {

  private CoreKMLScreenOverlay() {

  }

  /**
   * A zero handle yields null. Otherwise a fresh instance from the private constructor first
   * destroys any handle it already held and then takes ownership of the given one.
   */
  public static CoreKMLScreenOverlay fromHandle(long handle) {
    CoreKMLScreenOverlay result = null;
    if (handle != 0) {
      result = new CoreKMLScreenOverlay();
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = handle;
    }
    return result;
  }

  public CoreKMLScreenOverlay(CoreKMLIcon icon) {
    // Creates a new native overlay; a null icon is sent as handle 0.
    handle = nativeCreateWithIcon(icon != null ? icon.getHandle() : 0);
  }

  private static native long nativeCreateWithIcon(long iconHandle);

  public CoreColor getColor() {
    long result = nativeGetColor(getHandle());
    return CoreColor.fromHandle(result);
  }

  public void setColor(CoreColor overlayColor)
  {
    // A null color is sent as handle 0.
    nativeSetColor(getHandle(), overlayColor != null ? overlayColor.getHandle() : 0);
  }

  private static native long nativeGetColor(long handle);

  private static native void nativeSetColor(long handle, long overlayColorHandle);


  public int getDrawOrder() {
    // The native result is already an int, so the cast changes nothing.
    return (int) nativeGetDrawOrder(getHandle());
  }

  public void setDrawOrder(int order) {
    // The order is forwarded unchanged, with no range check on the Java side.
    nativeSetDrawOrder(getHandle(), order);
  }

  private static native int nativeGetDrawOrder(long handle);

  private static native void nativeSetDrawOrder(long handle, int order);

  public CoreKMLIcon getIcon() {
    long result = nativeGetIcon(getHandle());
    return CoreKMLIcon.fromHandle(result);
  }

  public void setIcon(CoreKMLIcon icon) {
    // Replaces the icon the overlay was built with; null is sent as handle 0.
    nativeSetIcon(getHandle(), icon != null ? icon.getHandle() : 0);
  }

  private static native long nativeGetIcon(long handle);

  private static native void nativeSetIcon(long handle, long iconHandle);

  public CoreKMLImageCoordinate getOverlayCoordinate() {
    long result = nativeGetOverlayCoordinate(getHandle());
    return CoreKMLImageCoordinate.fromHandle(result);
  }

  public void setOverlayCoordinate(CoreKMLImageCoordinate over_coord) {
    // The overlay coordinate, like the other three image coordinates, crosses to native code only
    // as its handle.
    nativeSetOverlayCoordinate(getHandle(), over_coord != null ? over_coord.getHandle() : 0);
  }

  private static native long nativeGetOverlayCoordinate(long handle);

  private static native void nativeSetOverlayCoordinate(long handle, long overlayCoordinateHandle);

  public double getRotation() {
    return nativeGetRotation(getHandle());
  }

  public void setRotation(double rotation) {
    // Rotation is forwarded as given, with no normalisation or validation on the Java side.
    nativeSetRotation(getHandle(), rotation);
  }

  private static native double nativeGetRotation(long handle);

  private static native void nativeSetRotation(long handle, double rotation);

  public CoreKMLImageCoordinate getRotationCoordinate() {
    long result = nativeGetRotationCoordinate(getHandle());
    // Read separately from getOverlayCoordinate, even though both return the same wrapper type.
    return CoreKMLImageCoordinate.fromHandle(result);
  }

  public void setRotationCoordinate(CoreKMLImageCoordinate rotationCoordinate) {
    nativeSetRotationCoordinate(getHandle(), rotationCoordinate != null ? rotationCoordinate.getHandle() : 0);
  }

  private static native long nativeGetRotationCoordinate(long handle);

  private static native void nativeSetRotationCoordinate(long handle, long rotationCoordinateHandle);

  public CoreKMLImageCoordinate getScreenCoordinate() {
    long result = nativeGetScreenCoordinate(getHandle());
    return CoreKMLImageCoordinate.fromHandle(result);
  }

  public void setScreenCoordinate(CoreKMLImageCoordinate screenCoordinate) {
    nativeSetScreenCoordinate(getHandle(), screenCoordinate != null ? screenCoordinate.getHandle() : 0);
  }

  private static native long nativeGetScreenCoordinate(long handle);

  private static native void nativeSetScreenCoordinate(long handle, long screenCoordinateHandle);

  public CoreKMLImageCoordinate getSize() {
    long result = nativeGetSize(getHandle());
    return CoreKMLImageCoordinate.fromHandle(result);
  }

  public void setSize(CoreKMLImageCoordinate size) {
    // Size uses CoreKMLImageCoordinate as well, so it is passed by handle and null becomes 0.
    nativeSetSize(getHandle(), size != null ? size.getHandle() : 0);
  }

  private static native long nativeGetSize(long handle);

  private static native void nativeSetSize(long handle, long sizeHandle);
}
