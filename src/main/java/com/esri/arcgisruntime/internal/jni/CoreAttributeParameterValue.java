/*
 * Holds an attribute name, a parameter name and a parameter value in a native object and exposes
 * them through getters and setters. Each instance creates its own native object when its handle
 * field is initialized, and fromHandle discards that object and adopts an existing handle instead.
 * Names go in as Java strings and come back as UTF-8 bytes. The value crosses as a CoreElement
 * handle. The native object is destroyed once, when the wrapper is finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreAttributeParameterValue {

  public CoreAttributeParameterValue() {
    super();
  }

  public static CoreAttributeParameterValue fromHandle(long handle) {
    if (handle == 0) {
      return null;
    }
    CoreAttributeParameterValue ret = new CoreAttributeParameterValue();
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

  /**
   * The field initializer runs before the constructor body, so even a no-argument instance owns a
   * native object; 0 marks it as released.
   */
  protected long handle = nativeCreate();

  public long getHandle() {
    return handle;
  }

  /**
   * A null byte array gives null, and a decoding failure becomes an ArcGISRuntimeException.
   */
  public String getAttributeName() {
    byte[] data = nativeGetAttributeName(getHandle());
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

  public void setAttributeName(String value) {
    nativeSetAttributeName(getHandle(), value);
  }

  public String getParameterName() {
    byte[] data = nativeGetParameterName(getHandle());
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

  public void setParameterName(String value) {
    nativeSetParameterName(getHandle(), value);
  }

  /**
   * Each call builds a new CoreElement wrapper around the returned handle.
   */
  public CoreElement getParameterValue() {
    return CoreElement.fromHandle(nativeGetParameterValue(getHandle()));
  }

  /**
   * A null element is sent to native code as handle 0.
   */
  public void setParameterValue(CoreElement value) {
    nativeSetParameterValue(getHandle(), (value != null ? value.getHandle() : 0));
  }

  private static native long nativeCreate();

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  @Override
  protected void finalize() throws Throwable {
    try {
      release();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreAttributeParameterValue.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * compareAndSet lets only one caller destroy the handle, even if calls race.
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

  private static native byte[] nativeGetAttributeName(long instanceHandle);

  private static native byte[] nativeGetParameterName(long instanceHandle);

  private static native long nativeGetParameterValue(long instanceHandle);

  private static native void nativeSetAttributeName(long instanceHandle, String p0);

  private static native void nativeSetParameterName(long instanceHandle, String p0);

  private static native void nativeSetParameterValue(long instanceHandle, long p0);
}
