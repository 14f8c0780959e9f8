/*
 * Wraps a core mobile basemap layer so it can be used as a Layer, sharing one wrapper per core
 * object through a static cache. New wrappers are made only through createFromInternal, which asks
 * the cache and falls back to the callback below.
 */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreMobileBasemapLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;

import java.util.List;

/**
 * A layer backed by a mobile basemap.
 */
public final class MobileBasemapLayer extends Layer {

  private final CoreMobileBasemapLayer mCoreMobileBasemapLayer;

  private List<Long> mSublayerIds = null;

  /**
   * The cache calls this for a core layer it has no wrapper for yet; false keeps the constructor
   * from adding the new wrapper itself.
   */
  private static final WrapperCache.Callback<CoreMobileBasemapLayer, MobileBasemapLayer> WRAPPER_CALLBACK =
      new WrapperCache.Callback<CoreMobileBasemapLayer, MobileBasemapLayer>() {

        @Override
        public MobileBasemapLayer wrap(CoreMobileBasemapLayer coreMobileBasemapLayer) {

          return new MobileBasemapLayer(coreMobileBasemapLayer, false);
        }
      };

  /**
   * Cache of all {@link MobileBasemapLayer} wrappers, keyed by their core layer.
   */
  private static final WrapperCache<CoreMobileBasemapLayer, MobileBasemapLayer>
      WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private MobileBasemapLayer(CoreMobileBasemapLayer coreMobileBasemapLayer, boolean addToCache) {

    super(coreMobileBasemapLayer);
    mCoreMobileBasemapLayer = coreMobileBasemapLayer;
    if (addToCache) {
      WRAPPER_CACHE.add(this, mCoreMobileBasemapLayer);
    }
  }

  /**
   * Returns null for a null core layer; otherwise repeated calls for the same core layer yield the
   * cache's wrapper for it.
   */
  public static MobileBasemapLayer createFromInternal(CoreMobileBasemapLayer coreMobileBasemapLayer) {
    return coreMobileBasemapLayer != null ? WRAPPER_CACHE.getOrCreate(coreMobileBasemapLayer) : null;
  }

  /**
   * Obtains the wrapped internal SDK object.
   *
   * @return the core SDK object that backs this wrapper
   */
  @Override
  public CoreMobileBasemapLayer getInternal() {

    return mCoreMobileBasemapLayer;
  }

  public String getPath() {

    return mCoreMobileBasemapLayer.getPath();
  }

  public List<Long> getSublayerIds() {

    // Converted once and kept, so later calls return the same list without asking the core layer
    // again.
    if (mSublayerIds == null) {
      mSublayerIds = ExtensionListConverter.toLongList(mCoreMobileBasemapLayer.getSublayerIds());
    }
    return mSublayerIds;
  }

  public MobileBasemapLayer copy() {
    // The cast relies on the core copy being a mobile basemap layer; the copy gets its own cached
    // wrapper.
    return createFromInternal((CoreMobileBasemapLayer) mCoreMobileBasemapLayer.copy());
  }

  @Override
  protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {
    // Layer's request callback calls this without a try block, so any core request throws out of
    // that callback.
    throw new UnsupportedOperationException("Not implemented");
  }
}
