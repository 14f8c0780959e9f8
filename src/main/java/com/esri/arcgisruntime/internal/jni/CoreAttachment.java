/*
 * Wraps a native attachment handle and reads its name, content type, id, size and fetched-data
 * flag through static native calls. Text arrives as UTF-8 bytes and is decoded here. fetchData
 * returns the native work as a CoreTask. The wrapper owns the handle and destroys it once, from
 * the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreAttachment {

  protected CoreAttachment() {
  }

  /**
   * Returns null for a zero handle; otherwise the wrapper takes ownership of the handle and
   * destroys it when finalized.
   */
  public static CoreAttachment fromHandle(long handle) {
    if (handle == 0) {
      return null;
    }
    CoreAttachment ret = new CoreAttachment();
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

  /**
   * A null byte array from native code gives null; an encoding failure is rethrown as an
   * ArcGISRuntimeException carrying the user-defined-failure code.
   */
  public String getContentType() {
    byte[] data = nativeGetContentType(getHandle());
    String ret = null;
    if (data != null) {
      try {
        ret = new String(data, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
            null,
            null,
            e);
      }
    }
    return ret;
  }

  public boolean hasFetchedData() {
    return nativeGetHasFetchedData(getHandle());
  }

  public long getId() {
    return nativeGetId(getHandle());
  }

  /**
   * Decodes the same way as getContentType.
   */
  public String getName() {
    byte[] data = nativeGetName(getHandle());
    String ret = null;
    if (data != null) {
      try {
        ret = new String(data, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
            null,
            null,
            e);
      }
    }
    return ret;
  }

  public long getSize() {
    return nativeGetSize(getHandle());
  }

  /**
   * Wraps whatever task handle native code returns for this attachment.
   */
  public CoreTask fetchData() {
    return CoreTask.fromHandle(nativeFetchData(getHandle()));
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  @Override
  protected void finalize() throws Throwable {
    try {
      release();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreAttachment.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Only the first caller passes compareAndSet; the handle is then zeroed so later native calls
   * receive 0.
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

  private static native long nativeFetchData(long instanceHandle);

  private static native byte[] nativeGetContentType(long instanceHandle);

  private static native boolean nativeGetHasFetchedData(long instanceHandle);

  private static native long nativeGetId(long instanceHandle);

  private static native byte[] nativeGetName(long instanceHandle);

  private static native long nativeGetSize(long instanceHandle);
}
