// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.tasks.vectortilecache;

public enum EsriVectorTilesDownloadOption {
  USE_ORIGINAL_SERVICE, USE_REDUCED_FONTS_SERVICE
}
