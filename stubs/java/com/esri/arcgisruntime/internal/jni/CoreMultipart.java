// Stand-in for the engine: the base of the multipart peers (the first-commit CorePolygon and MultipartHandle, which
// is the polyline peer).
package com.esri.arcgisruntime.internal.jni;

public class CoreMultipart extends CoreGeometry {

  /**
   * MultipartHandle.fromHandle keeps the handle it adopts under this name, CorePolygon.fromHandle under
   * {@code handle}: getHandle() reads whichever is set.
   */
  protected long mHandle;

  protected CoreMultipart() {
  }

  @Override
  public long getHandle() {
    return mHandle != 0 ? mHandle : super.getHandle();
  }

  void clearHandle() {
    mHandle = 0;
    handle = 0;
  }
}
