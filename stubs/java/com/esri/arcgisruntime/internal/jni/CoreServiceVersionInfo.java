// Stand-in for the engine: a branch version of a feature service (the stand-in's services have none).
package com.esri.arcgisruntime.internal.jni;

public class CoreServiceVersionInfo extends CoreNativeObject {

  private final String mName;
  private volatile boolean mOwner;

  public CoreServiceVersionInfo(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }

  public boolean isOwner() {
    return mOwner;
  }

  public void setOwner(boolean owner) {
    mOwner = owner;
  }
}
