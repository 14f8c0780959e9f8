// Stand-in for the engine: the core side of a portal: its URL, and the portal info or load error that the Java
// Portal hands to it once it has signed in and loaded.
package com.esri.arcgisruntime.internal.jni;

public class CorePortal extends df {

  private final String mUrl;
  private CoreRequestRequiredCallbackListener mRequestRequiredListener;
  private dd mPortalInfoListener;
  private CorePortalInfo mPortalInfo;
  private Throwable mError;

  public CorePortal(String url) {
    mUrl = url;
  }

  public static CorePortal fromHandle(long handle) {
    return fromHandle(handle, CorePortal.class);
  }

  /**
   * The portal URL.
   */
  public String c() {
    return mUrl;
  }

  public void a(CoreRequestRequiredCallbackListener listener) {
    mRequestRequiredListener = listener;
  }

  public void a(dd listener) {
    mPortalInfoListener = listener;
  }

  /**
   * Receives the loaded portal's info, or the error that ended its loading.
   */
  public synchronized void a(CorePortalInfo portalInfo, Throwable error) {
    mPortalInfo = portalInfo;
    mError = error;
  }

  public synchronized CorePortalInfo getPortalInfo() {
    return mPortalInfo;
  }

  public synchronized Throwable getError() {
    return mError;
  }

  /**
   * The licence information of the signed-in user: the stand-in's licences are always refused, so the task fails.
   */
  public CoreTask g() {
    return CoreTask.completed(null, new CoreError(ErrorCode.COMMONNOTIMPLEMENTED,
        "The portal gives no licence information to the engine stand-in", ""));
  }
}
