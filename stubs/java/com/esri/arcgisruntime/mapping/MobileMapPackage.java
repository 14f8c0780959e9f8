// Stand-in for the engine: a mobile map package opened from its unpacked folder (as an offline map download leaves
// it); once loaded, its maps are those the package names.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreMap;
import com.esri.arcgisruntime.internal.jni.CoreMobileMapPackage;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MobileMapPackage implements Loadable {
  private final CoreMobileMapPackage mCoreMobileMapPackage;
  private final LoadableInner mLoadableInner;

  public MobileMapPackage(String path) {
    this(createCore(path));
  }

  private static CoreMobileMapPackage createCore(String path) {
    Preconditions.checkNotNull(path, "path");
    return new CoreMobileMapPackage(path);
  }

  private MobileMapPackage(CoreMobileMapPackage coreMobileMapPackage) {
    mCoreMobileMapPackage = coreMobileMapPackage;
    mLoadableInner = new LoadableInner(this, coreMobileMapPackage, null);
  }

  public static MobileMapPackage createFromInternal(CoreMobileMapPackage coreMobileMapPackage) {
    return coreMobileMapPackage != null ? new MobileMapPackage(coreMobileMapPackage) : null;
  }

  public String getPath() {
    return mCoreMobileMapPackage.getPath();
  }

  /**
   * The package's maps, empty until it is loaded.
   */
  public List<ArcGISMap> getMaps() {
    List<ArcGISMap> maps = new ArrayList<>();
    for (Object map : mCoreMobileMapPackage.getMaps().asList()) {
      maps.add(ArcGISMap.createFromInternal((CoreMap) map));
    }
    return Collections.unmodifiableList(maps);
  }

  public CoreMobileMapPackage getInternal() {
    return mCoreMobileMapPackage;
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }
}
