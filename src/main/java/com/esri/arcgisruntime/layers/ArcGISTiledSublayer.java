package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.common.WrapperCache;
import com.esri.arcgisruntime.internal.jni.ArcGISSublayer2;

/**
 * Represents a sublayer in an {@link com.esri.arcgisruntime.layers.ArcGISTiledLayer}.
 */
public final class ArcGISTiledSublayer extends ArcGISSublayer {

  private final ArcGISSublayer2 mCoreArcGISTiledSublayer;

  private static final WrapperCache.Callback<ArcGISSublayer2,
      ArcGISTiledSublayer> WRAPPER_CALLBACK = new WrapperCache.Callback<ArcGISSublayer2, ArcGISTiledSublayer>() {

        @Override
        public ArcGISTiledSublayer wrap(ArcGISSublayer2 coreObject) {

          return new ArcGISTiledSublayer(coreObject, false);
        }
      };

  private static final WrapperCache<ArcGISSublayer2, ArcGISTiledSublayer> WRAPPER_CACHE = new WrapperCache<>(
      WRAPPER_CALLBACK);

  /**
   * Creates an ArcGISTiledSublayer from the specific core instance.
   *
   * @param core instance
   * @return an ArcGISTiledSublayer object, or null if the input is null
   */
  public static ArcGISTiledSublayer createFromInternal(ArcGISSublayer2 core) {

    return core != null ? WRAPPER_CACHE.getOrCreate(core) : null;
  }

  /**
   * As in ArcGISTiledLayer, only wrappers made outside the cache callback register themselves. The
   * private constructor here is reached only through that callback, with cache set to false.
   */
  private ArcGISTiledSublayer(ArcGISSublayer2 core,
      boolean cache) {

    super(core);
    mCoreArcGISTiledSublayer = core;
    if (cache) {
      WRAPPER_CACHE.register(this, core);
    }
  }

  /**
   * Returns the core instance.
   *
   * @return the core instance
   */
  @Override
  public ArcGISSublayer2 getInternal() {

    return mCoreArcGISTiledSublayer;
  }

  /**
   * The visibility of a tiled sublayer cannot be changed; this method does nothing.
   *
   * @param visibility ignored
   */
  @Override
  public void setVisible(boolean visibility) {
    // intentionally blank (and overrides method in ArcGISSublayer) - this method should do nothing
  }

  /**
   * Creates a copy of this ArcGISTiledSublayer. The copy will include a copy of the {@link #getCredential()
   * credential} and {@link #getRequestConfiguration() request configuration}.
   *
   * @return a copy of this sublayer
   */
  @Override
  public ArcGISTiledSublayer copy() {
    // The native copy is wrapped through the cache, then copyTo deep-copies the credential and
    // request configuration.
    ArcGISTiledSublayer sublayer = createFromInternal((ArcGISSublayer2) mCoreArcGISTiledSublayer.copy());
    super.copyTo(sublayer);
    return sublayer;
  }
}
