// Stand-in for the engine: a service that a portal lists among its helper services.
package com.esri.arcgisruntime.portal;

public final class ElevationServiceInfo {

  private String mName;
  private String mUrl;

  private ElevationServiceInfo() {
  }

  public String getName() {
    return mName;
  }

  public String getUrl() {
    return mUrl;
  }
}
