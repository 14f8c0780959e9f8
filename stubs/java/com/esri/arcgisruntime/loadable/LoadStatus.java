// Stand-in for the engine: the load states of a Loadable.
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
  LOADED,
  LOADING,
  FAILED_TO_LOAD,
  NOT_LOADED
}
