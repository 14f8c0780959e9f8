package com.esri.arcgisruntime.internal.jni;

public class CoreLatitudeLongitudeGrid extends CoreGrid {

  /**
   * Constructs a new {@link CoreLatitudeLongitudeGrid}.
   */
  public CoreLatitudeLongitudeGrid() {
    super();

    // Assigned after super() returns, so this native object becomes the handle the superclass
    // works with.
    handle = nativeCreate();
  }

  /**
   * Returns the label format of this grid.
   * @return the label format
   */
  public CoreLatitudeLongitudeGridLabelFormat getLabelFormat() {
    return CoreLatitudeLongitudeGridLabelFormat.fromValue(nativeGetLabelFormat(getHandle()));
  }

  private static native int nativeGetLabelFormat(long handle);

  public void setLabelFormat(CoreLatitudeLongitudeGridLabelFormat labelFormat) {
    // A null labelFormat throws NullPointerException before the native call.
    nativeSetLabelFormat(getHandle(), labelFormat.getValue());
  }

  private static native long nativeCreate();

  private static native void nativeSetLabelFormat(long handle, int labelFormat);
}
