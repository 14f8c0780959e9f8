// Stand-in for the engine: an encoded image (PNG, JPEG, ...) held as bytes.
package com.esri.arcgisruntime.internal.jni;

public class CoreImage extends CoreNativeObject {

  private final Buffer mBuffer;

  public CoreImage(byte[] bytes) {
    mBuffer = new Buffer(bytes);
  }

  public Buffer getBuffer() {
    return mBuffer;
  }

  public static final class Buffer {
    private final byte[] mBytes;

    Buffer(byte[] bytes) {
      mBytes = bytes;
    }

    public byte[] getBytes() {
      return mBytes;
    }
  }
}
