/*
 * Wraps a native label definition that is parsed from a JSON string by fromJson and serialized
 * back by toJson. Two getters return dictionaries from the native unknown-JSON and
 * unsupported-JSON calls. The native handle is destroyed once, when the object is finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLabelDefinition {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  protected CoreLabelDefinition() {

  }

  public long getHandle() {
    return handle;
  }

  /**
   * Returns null for a zero handle, so fromJson yields null whenever the native parse returns 0.
   */
  public static CoreLabelDefinition fromHandle(long handle) {
    CoreLabelDefinition instance = null;
    if (handle != 0) {
      instance = new CoreLabelDefinition();
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
      instance.handle = handle;
    }

    return instance;
  }

  protected static native void nativeDestroy(long handle);

  public CoreDictionary getUnknownJson() {
    long o_handle = nativeGetUnknownJSON(getHandle());
    CoreDictionary o_po = CoreDictionary.fromHandle(o_handle);
    return o_po;
  }

  private static native long nativeGetUnknownJSON(long handle);

  public CoreDictionary getUnsupportedJson() {
    long o_handle = nativeGetUnsupportedJSON(getHandle());
    CoreDictionary o_po = CoreDictionary.fromHandle(o_handle);
    return o_po;
  }

  private static native long nativeGetUnsupportedJSON(long handle);

  public static CoreLabelDefinition fromJson(String json) {
    // The JSON goes to native code as a Java String, while toJson receives its result as UTF-8
    // bytes.
    return CoreLabelDefinition.fromHandle(nativeFromJSON(json));
  }

  private static native long nativeFromJSON(String json);

  public String toJson() {
    // Native code returns UTF-8 bytes or null, and null passes through as a null string. Because
    // every Java platform supports UTF-8, the catch only wraps the checked exception.
    byte[] tmp = nativeToJSON(getHandle());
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

  private static native byte[] nativeToJSON(long handle);



  /**
   * Lets only the first release call destroy the handle.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  @Override
  protected void finalize() throws Throwable {
    try {
      release();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreLabelDefinition.\n" + e.getMessage());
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
      // Zeroing the handle means later calls pass 0 to native code rather than a destroyed handle.
      handle = 0;
    }
  }
}
