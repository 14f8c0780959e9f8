// Stand-in for the engine: when a licence ends; b() is null for a licence that doesn't end.
package com.esri.arcgisruntime.internal.jni;

public class CoreExpiration extends CoreNativeObject {

  private final CoreDateTime mDateTime;

  public CoreExpiration(CoreDateTime dateTime) {
    mDateTime = dateTime;
  }

  public CoreDateTime b() {
    return mDateTime;
  }

  public CoreDateTime getDateTime() {
    return mDateTime;
  }

  public String getMessage() {
    return null;
  }

  public boolean isExpired() {
    return mDateTime != null && mDateTime.getTime() < System.currentTimeMillis();
  }

  public CoreExpirationType getType() {
    return CoreExpirationType.ALLOWEXPIREDACCESS;
  }
}
