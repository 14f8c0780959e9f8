// Stand-in for the engine: the peer of an elevation source of a scene's surface; declared only, no job of the app
// reaches scenes (loading fails as not provided).
package com.esri.arcgisruntime.internal.jni;

public class CoreElevationSource extends CoreLoadable {

  private boolean mEnabled = true;
  private String mName = "";

  @Override
  protected void onLoad() {
    throw NotProvided.exception("ElevationSource");
  }

  public synchronized boolean isEnabled() {
    return mEnabled;
  }

  public synchronized void setEnabled(boolean enabled) {
    mEnabled = enabled;
  }

  public synchronized String getName() {
    return mName;
  }

  public synchronized void setName(String name) {
    mName = name;
  }
}
