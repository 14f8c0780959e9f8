// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.ogc.wms;

public enum WmsVersion {
  V110, V111, V130;
}
