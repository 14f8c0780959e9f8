// Stand-in for the engine: the LayerContent implementation a layer delegates to, over its core layer.
package com.esri.arcgisruntime.internal.content;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.ListenableListImpl;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.layers.LegendInfo;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Visibility and legend flags live in the core layer; a layer has no sub-contents unless a subclass adds them; its
 * legend infos are those the core layer holds (the stand-in has no renderer that would make more).
 */
public class LayerContentInner {

  private final CoreLayer mCoreLayer;
  private final ListenableList<LayerContent> mSubLayerContents = new ListenableListImpl<>(null, new CoreVector());

  public LayerContentInner(LayerContent owner, CoreLayer coreLayer) {
    mCoreLayer = coreLayer;
  }

  public String getName() {
    return mCoreLayer.getName();
  }

  public boolean canChangeVisibility() {
    return mCoreLayer.canChangeVisibility();
  }

  public boolean isVisible() {
    return mCoreLayer.isVisible();
  }

  public void setVisible(boolean visible) {
    mCoreLayer.setVisible(visible);
  }

  public boolean isVisibleAtScale(double scale) {
    double min = mCoreLayer.getMinScale();
    double max = mCoreLayer.getMaxScale();
    return isVisible() && (min == 0 || scale <= min) && (max == 0 || scale >= max);
  }

  public boolean canShowInLegend() {
    return mCoreLayer.canShowInLegend();
  }

  public void setCanShowInLegend(boolean canShowInLegend) {
    mCoreLayer.setCanShowInLegend(canShowInLegend);
  }

  public ListenableList<LayerContent> getSubLayerContents() {
    return mSubLayerContents;
  }

  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    ListenableFutureTask<List<LegendInfo>> future = new ListenableFutureTask<>(() -> {
      List<LegendInfo> infos = new ArrayList<>();
      for (Object info : mCoreLayer.getLegendInfos().asList()) {
        infos.add(LegendInfo.createFromInternal((com.esri.arcgisruntime.internal.jni.CoreLegendInfo) info));
      }
      return infos;
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }
}
