// Stand-in for the engine: the core side of a table of a GeoPackage (none is made: see CoreGeoPackage).
package com.esri.arcgisruntime.internal.jni;

public class CoreGeoPackageFeatureTable extends CoreFeatureTable {

  private final CoreGeoPackage mGeoPackage;
  private final String mDescription;

  public CoreGeoPackageFeatureTable(CoreGeoPackage geoPackage, String description) {
    mGeoPackage = geoPackage;
    mDescription = description;
  }

  public String getDescription() {
    return mDescription;
  }

  public CoreGeoPackage getGeoPackage() {
    return mGeoPackage;
  }
}
