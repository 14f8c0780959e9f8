// Stand-in for the engine: what a layer or sublayer shows: its name, visibility, legend and sub-contents.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.EventObject;
import java.util.List;

public interface LayerContent {

  interface VisibilityChangedListener {
    void visibilityChanged(VisibilityChangedEvent event);
  }

  final class VisibilityChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public VisibilityChangedEvent(LayerContent source) {
      super(source);
    }

    @Override
    public LayerContent getSource() {
      return (LayerContent) super.getSource();
    }
  }

  String getName();

  boolean canChangeVisibility();

  boolean isVisible();

  void setVisible(boolean visible);

  boolean isVisibleAtScale(double scale);

  boolean canShowInLegend();

  void setCanShowInLegend(boolean canShowInLegend);

  ListenableList<LayerContent> getSubLayerContents();

  ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync();
}
