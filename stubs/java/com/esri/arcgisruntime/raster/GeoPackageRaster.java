// Stand-in for the engine: a raster of a GeoPackage (GeoPackages are not read by the stand-in, so none is made).
package com.esri.arcgisruntime.raster;

/**
 * Here the class extends nothing and has no members, unlike ArcGIS Runtime, where GeoPackageRaster
 * is a Raster.
 */
public final class GeoPackageRaster {

  private GeoPackageRaster() {
  }
}
