// Stand-in for the engine: a resource that loads its metadata asynchronously.
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;

public interface Loadable {

  LoadStatus getLoadStatus();

  ArcGISRuntimeException getLoadError();

  void cancelLoad();

  void loadAsync();

  void retryLoadAsync();

  void addDoneLoadingListener(Runnable listener);

  boolean removeDoneLoadingListener(Runnable listener);

  void addLoadStatusChangedListener(LoadStatusChangedListener listener);

  boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener);
}
