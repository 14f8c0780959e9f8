// Stand-in for the engine: turns a core image into an Android Bitmap.
package com.esri.arcgisruntime.internal.q;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.esri.arcgisruntime.internal.jni.CoreImage;

public final class PixelConverter {

  /**
   * The byte order of raw pixels. The stand-in's images are encoded (PNG, JPEG), which carry their own.
   */
  public enum PixelFormat {
    BGRA,
    RGBA
  }

  private PixelConverter() {
  }

  /**
   * The decoded image, or null for no image or bytes that aren't an image.
   */
  public static Bitmap createBitmap(CoreImage image, PixelFormat format) {
    if (image == null) {
      return null;
    }
    byte[] bytes = image.getBuffer().getBytes();
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }
}
