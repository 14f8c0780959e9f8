package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.core.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreGroupLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.CoreListWrapper;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.util.ListenableList;

/**
 * Represents a grouped collection of layers.
 */

public final class GroupLayer extends Layer {

  /**
   * Wraps a CoreGroupLayer peer. One wrapper is kept per peer through WRAPPER_CACHE.
   */
  private final CoreGroupLayer mCoreGroupLayer;

  /**
   * A live view of the peer's child layers. It is created once in the constructor and returned by
   * getLayers.
   */
  private final ListenableList<Layer> mChildLayers;

  private static final WrapperCache.Callback<CoreGroupLayer, GroupLayer> WRAPPER_CALLBACK = new WrapperCache.Callback<CoreGroupLayer, GroupLayer>() {
    @Override public GroupLayer wrap(CoreGroupLayer coreGroupLayer) {
      // cache=false because the cache records wrappers that it creates through this callback.
      return new GroupLayer(coreGroupLayer, false /*cache*/);
    }
  };

  private static final WrapperCache<CoreGroupLayer, GroupLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Creates a group layer from a core peer.
   *
   * @param coreGroupLayer an internal core peer.
   * @return the GroupLayer object, or null if the core peer is null.
   */
  public static GroupLayer createFromInternal(CoreGroupLayer coreGroupLayer) {
    if (coreGroupLayer != null) {
      return WRAPPER_CACHE.get(coreGroupLayer);
    }

    return null;
  }

  private GroupLayer(CoreGroupLayer coreGroupLayer, boolean cache) {
    super(coreGroupLayer);
    mCoreGroupLayer = coreGroupLayer;
    // Wraps the peer's own layer collection, so edits to the returned list act on the peer.
    mChildLayers = new CoreListWrapper<>(mCoreGroupLayer.getLayers(), "Layer");

    for (Layer childLayer : mChildLayers) {
      // do nothing
    }

    // Only wrappers built by the public constructors register themselves. Wrappers built by the
    // cache callback are registered by the cache.
    if (cache) {
      WRAPPER_CACHE.add(this, mCoreGroupLayer);
    }
  }

  /**
   * Creates a GroupLayer.
   */
  public GroupLayer() {
    this(new CoreGroupLayer(), true /*cache*/);
  }

  /**
   * Creates a GroupLayer with the defined list of layers.
   *
   * @param layers the list of layers.
   * @throws IllegalArgumentException if the list of layers is null
   */
  public GroupLayer(Iterable<Layer> layers) {
    this(createCoreGroupLayer(layers), true /*cache*/);
  }

  /**
   * Runs before this(...) so that null fails with IllegalArgumentException. The layers are copied
   * into a native vector, which gives the peer its initial children.
   */
  private static CoreGroupLayer createCoreGroupLayer(Iterable<Layer> layers) {
    Preconditions.checkNotNull(layers, "layers");
    CoreVector v = ListConverter.toCoreVector(layers, Layer.class);
    return new CoreGroupLayer(v);
  }

  /**
   * Returns the internal peer.
   *
   * @return the internal peer
   */
  @Override public CoreGroupLayer getInternal() {
    return mCoreGroupLayer;
  }

  /**
   * Returns list of layers assigned to the GroupLayer.
   *
   * @return a list of layers
   */
  public ListenableList<Layer> getLayers() {
    return mChildLayers;
  }

  /**
   * Returns whether to show child layers in the legend.
   *
   * @return true if child layers are shown in the legend, otherwise false
   */
  public boolean isShowChildrenInLegend() {
    return mCoreGroupLayer.isShowChildrenInLegend();
  }

  /**
   * Set whether to show child layers in the legend.
   *
   * @param showChildrenInLegend whether to show child layers in the legend
   */
  public void setShowChildrenInLegend(boolean showChildrenInLegend) {
    mCoreGroupLayer.setShowChildrenInLegend(showChildrenInLegend);
  }

  /**
   * Set the visibility mode of the group layer's child layers.
   *
   * @param groupVisibilityMode the visibilityMode to set for the group layer's child layers
   * @throws IllegalArgumentException if the groupVisibilityMode is null
   */
  public void setVisibilityMode(GroupVisibilityMode groupVisibilityMode) {
    Preconditions.checkNotNull(groupVisibilityMode, "groupVisibilityMode");
    mCoreGroupLayer.setVisibilityMode(EnumConverter.toCoreGroupVisibilityMode(groupVisibilityMode));
  }

  /**
   * Returns the visibility mode of the group layer's child layers.
   *
   * @return the visibilityMode of the group layer's child layers
   */
  public GroupVisibilityMode getVisibilityMode() {
    return EnumConverter.toGroupVisibilityMode(mCoreGroupLayer.getVisibilityMode());
  }

  /**
   * Creates a copy of the group layer.
   *
   * @return a copy of the group layer
   */
  public GroupLayer copy() {
    // The copy gets a new peer and therefore a separate wrapper and child list.
    return createFromInternal((CoreGroupLayer) mCoreGroupLayer.copy());
  }

  /**
   * This layer never services requests itself, so any request that reaches it throws.
   */
  @Override protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {
    throw new UnsupportedOperationException("Not implemented");
  }
}
