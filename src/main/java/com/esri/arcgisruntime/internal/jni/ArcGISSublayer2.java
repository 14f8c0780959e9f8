package com.esri.arcgisruntime.internal.jni;

/**
 * Concrete implementer for {@link com.esri.arcgisruntime.internal.jni.CoreArcGISSublayer}, wrapping a native
 * sublayer handle.
 */
public class ArcGISSublayer2 extends CoreArcGISSublayer {

  /**
   * Gets the peer object from a handle.
   * 
   * @param peerHandle to unwrap
   * @return peer object or null if handle is 0L
   */
  public static ArcGISSublayer2 fromHandle(long peerHandle) {
    // A zero handle means no native object, so null is returned and nothing is allocated.
    ArcGISSublayer2 arcGISSublayer = null;
    if (peerHandle != 0L) {
      arcGISSublayer = new ArcGISSublayer2();
      // destroy the peer handle to make way for the new one
      if (arcGISSublayer.mHandle != 0L) {
        nativeDestroy(arcGISSublayer.mHandle);
      }
      // The wrapper takes over the given handle.
      arcGISSublayer.mHandle = peerHandle;
    }
    return arcGISSublayer;
  }

  /**
   * Private so instances come only from fromHandle with a non-zero handle.
   */
  private ArcGISSublayer2() {
  }

}
