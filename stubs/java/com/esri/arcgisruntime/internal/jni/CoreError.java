// Stand-in for the engine: an error reported by a core object, held in Java.
package com.esri.arcgisruntime.internal.jni;

/**
 * Read by ArcGISRuntimeException: c() code, d() domain, e() message, b() additional message, f() the Java throwable
 * behind it.
 */
public class CoreError extends CoreNativeObject {

  private final int mCode;
  private final CoreErrorDomain mDomain;
  private final String mMessage;
  private final String mAdditionalMessage;
  private final Object mThrowable;

  public CoreError(ErrorCode code, String message, String additionalMessage) {
    this(code.getValue(), CoreErrorDomain.ARCGISRUNTIME, message, additionalMessage, null);
  }

  public CoreError(int code, CoreErrorDomain domain, String message, String additionalMessage, Object throwable) {
    mCode = code;
    mDomain = domain;
    mMessage = message;
    mAdditionalMessage = additionalMessage;
    mThrowable = throwable;
  }

  /**
   * The error for an exception thrown by Java code that the core ran: a user-defined failure carrying it as cause.
   */
  public static CoreError fromThrowable(Throwable throwable) {
    return new CoreError(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), CoreErrorDomain.ARCGISRUNTIME,
        throwable.getMessage(), "", throwable);
  }

  public static CoreError a(long handle) {
    return fromHandle(handle, CoreError.class);
  }

  public String b() {
    return mAdditionalMessage;
  }

  public int c() {
    return mCode;
  }

  public CoreErrorDomain d() {
    return mDomain;
  }

  public String e() {
    return mMessage;
  }

  public Object f() {
    return mThrowable;
  }

  public void g() {
    dispose();
  }
}
