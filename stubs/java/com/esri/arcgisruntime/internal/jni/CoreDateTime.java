// Stand-in for the engine: a point in time (milliseconds since 1970, UTC).
package com.esri.arcgisruntime.internal.jni;

public class CoreDateTime extends CoreNativeObject {

  private final long mTime;

  public CoreDateTime(long time) {
    mTime = time;
  }

  public static CoreDateTime fromHandle(long handle) {
    return fromHandle(handle, CoreDateTime.class);
  }

  public long getTime() {
    return mTime;
  }

  public long b() {
    return mTime;
  }
}
