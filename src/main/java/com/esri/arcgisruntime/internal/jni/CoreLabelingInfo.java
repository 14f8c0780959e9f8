/*
 * A read-only wrapper over a native labeling info. It reports the label expression, placement,
 * minimum and maximum scale, text symbol, the coded-values flag and a where clause. String results
 * come back as UTF-8 byte arrays and are decoded here, with null kept as null. The symbol is
 * wrapped through CoreTextSymbol.fromHandle, and the native handle is destroyed once, on
 * finalization.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLabelingInfo {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  protected CoreLabelingInfo() {

  }

  public long getHandle() {
    return handle;
  }

  /**
   * A zero handle yields null; otherwise the new instance takes ownership of the handle after
   * destroying any it already held.
   */
  public static CoreLabelingInfo fromHandle(long handle) {
    CoreLabelingInfo instance = null;
    if (handle != 0) {
      instance = new CoreLabelingInfo();
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
      instance.handle = handle;
    }

    return instance;
  }

  protected static native void nativeDestroy(long handle);

  public String getLabelExpression() {
    // A null byte array becomes a null string rather than an empty one.
    byte[] tmp = nativeGetLabelExpression(getHandle());
    String result;
    if (tmp != null) {
      try {
        result = new String(tmp, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
                                         ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    } else {
      result = null;
    }
    return result;
  }

  private static native byte[] nativeGetLabelExpression(long handle);

  public CoreLabelingPlacement getLabelPlacement() {
    int result =  nativeGetLabelPlacement(getHandle());
    // The raw int is mapped through CoreLabelingPlacement.fromValue.
    return CoreLabelingPlacement.fromValue(result);
  }

  private static native int nativeGetLabelPlacement(long handle);

  public double getMaxScale() {
    // The scale is returned straight from native code, with no conversion.
    return nativeGetMaxScale(getHandle());
  }

  private static native double nativeGetMaxScale(long handle);

  public double getMinScale() {
    return nativeGetMinScale(getHandle());
  }

  private static native double nativeGetMinScale(long handle);

  /**
   * The text symbol of the labeling info.
   * @return CoreTextSymbol returns the text symbol.
   */
  public CoreTextSymbol getSymbol() {
    long po_handle = nativeGetSymbol(getHandle());
    CoreTextSymbol po = CoreTextSymbol.fromHandle(po_handle);

    return po;
  }

  private static native long nativeGetSymbol(long handle);

  public boolean getUseCodedValues() {
    return nativeGetUseCodedValues(getHandle());
  }

  private static native boolean nativeGetUseCodedValues(long handle);

  public String getWhere() {
    // Decoded the same way as the label expression: UTF-8 bytes, with null kept as null.
    byte[] tmp = nativeGetWhere(getHandle());
    String result;
    if (tmp != null) {
      try {
        result = new String(tmp, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
                                         ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    } else {
      result = null;
    }
    return result;
  }

  private static native byte[] nativeGetWhere(long handle);



  /**
   * Lets release destroy the handle only on its first call.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  @Override
  protected void finalize() throws Throwable {
    try {
      release();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreLabelingInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private void release() {
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      // Zeroed so that later getter calls pass 0 to native code instead of a destroyed handle.
      handle = 0;
    }
  }
}
