// Stand-in for the engine: the bytes of a core image (the file helpers are util.RuntimeFiles).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreImage;

public final class RuntimeFiles {

  private RuntimeFiles() {
  }

  public static byte[] toByteArray(CoreImage image) {
    return image != null ? image.getBuffer().getBytes() : null;
  }
}
