// Stand-in for the engine: the core side of a bookmark: a name and a viewpoint.
package com.esri.arcgisruntime.internal.jni;

public class CoreBookmark extends CoreNativeObject {

  private String mName;
  private CoreViewpoint mViewpoint;

  public CoreBookmark() {
  }

  public CoreBookmark(String name, CoreViewpoint viewpoint) {
    mName = name;
    mViewpoint = viewpoint;
  }

  public static CoreBookmark fromHandle(long handle) {
    return fromHandle(handle, CoreBookmark.class);
  }

  public CoreBookmark copy() {
    return new CoreBookmark(mName, mViewpoint);
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  public CoreViewpoint getViewpoint() {
    return mViewpoint;
  }

  public void setViewpoint(CoreViewpoint viewpoint) {
    mViewpoint = viewpoint;
  }
}
