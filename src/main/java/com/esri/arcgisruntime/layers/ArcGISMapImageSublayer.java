package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.internal.c.j;
import com.esri.arcgisruntime.internal.jni.CoreArcGISMapImageSublayer;
import com.esri.arcgisruntime.internal.q.f;
import com.esri.arcgisruntime.internal.q.v;
import com.esri.arcgisruntime.internal.q.w;
import com.esri.arcgisruntime.symbology.Renderer;

import java.util.List;

/**
 * Represents a sublayer as it is defined in a {@link ArcGISMapImageLayer}.
 */
public final class ArcGISMapImageSublayer extends ArcGISSublayer {

  /**
   * Builds a wrapper for a core sublayer that has none yet, passing false because the cache stores
   * the callback's result itself.
   */
  private static final j.a<CoreArcGISMapImageSublayer, ArcGISMapImageSublayer> WRAPPER_CALLBACK =
      new j.a<CoreArcGISMapImageSublayer, ArcGISMapImageSublayer>() {
        @Override
        public ArcGISMapImageSublayer wrap(CoreArcGISMapImageSublayer layer) {
          return new ArcGISMapImageSublayer(layer, false);
        }
      };

  /**
   * Keeps one wrapper per core sublayer, so createFromInternal on the same core object returns the
   * same instance and its cached source, labels and table.
   */
  private static final j<CoreArcGISMapImageSublayer, ArcGISMapImageSublayer> WRAPPER_CACHE =
      new j<>(WRAPPER_CALLBACK);

  private final CoreArcGISMapImageSublayer mCoreArcGISMapImageSublayer;
  private SublayerSource mSublayerSource;
  private v<LabelDefinition> mLabelDefinitions;
  private ServiceFeatureTable mServiceFeatureTable;

  private ArcGISMapImageSublayer(CoreArcGISMapImageSublayer coreArcGISMapImageSubLayer,
      boolean cacheWrapper) {
    super(coreArcGISMapImageSubLayer);
    // The source starts as null so that getSource reads it lazily from the core sublayer, unless
    // the two-argument constructor sets it.
    mSublayerSource = null;
    mCoreArcGISMapImageSublayer = coreArcGISMapImageSubLayer;
    if (cacheWrapper) {
      WRAPPER_CACHE.a(this, coreArcGISMapImageSubLayer);
    }
  }

  /**
   * Returns an ArcGISMapImageSublayer from an internal CoreArcGISMapImageSublayer.
   *
   * @param coreArcGISMapImageSubLayer The internal CoreArcGISMapImageSublayer object.
   */
  public static ArcGISMapImageSublayer createFromInternal(
      CoreArcGISMapImageSublayer coreArcGISMapImageSubLayer) {
    if (coreArcGISMapImageSubLayer != null) {
      return WRAPPER_CACHE.a(coreArcGISMapImageSubLayer);
    }
    return null;
  }

  /**
   * Creates a ArcGISMapImageSublayer using the provided index.
   *
   * @param id The index for the sublayer.
   */
  public ArcGISMapImageSublayer(int id) {
    this(createCoreSublayer(id), true);
  }

  /**
   * Creates a ArcGISMapImageSublayer using the provided index and the sublayer source.
   *
   * @param id The index for the sublayer.
   * @param sublayerSource The source for the sublayer.
   * @see SublayerSource
   */
  public ArcGISMapImageSublayer(int id, SublayerSource sublayerSource) {
    this(createCoreSublayerWithSource(id, sublayerSource), true);
    // This is set after construction so that getSource returns the caller's object instead of
    // building a new one from the core sublayer.
    mSublayerSource = sublayerSource;
  }

  /**
   * Sets the ArcGISMapImageSublayer renderer.
   *
   * @param renderer the new renderer to apply to the sublayer
   */
  @Override
  public void setRenderer(Renderer renderer) {
    f.a(renderer, "renderer");
    // The superclass copy of the renderer is updated before the core sublayer, so both hold the
    // same renderer.
    super.setRenderer(renderer);
    mCoreArcGISMapImageSublayer.a(renderer.getInternal());
  }

  /**
   * Sets the sublayer's opacity value.
   *
   * @param opacity the opacity value, where a value of zero is fully transparent and a value of 1
   * is fully opaque. Value range is 0 to 1, inclusive.
   */
  public void setOpacity(float opacity) {
    // Rejects opacity outside 0 to 1 inclusive; for example, 1.5 fails here before it reaches the
    // core sublayer.
    f.a(opacity, "opacity", 0.0, 1.0);
    mCoreArcGISMapImageSublayer.a(opacity);
  }

  /**
   * Sets whether symbols should scale with the view.
   *
   * @param scaleSymbols Value to enable or disable scaling of symbols.
   */
  public void setScaleSymbols(boolean scaleSymbols) {
    mCoreArcGISMapImageSublayer.d(scaleSymbols);
  }

  /**
   * Sets the maximum scale value at which the ArcGISMapImageSublayer will be visible.
   *
   * @param maxScale the maximum scale value for the ArcGISMapImageSublayer.
   */
  public void setMaxScale(double maxScale) {
    mCoreArcGISMapImageSublayer.b(maxScale);
  }

  /**
   * Sets the minimum scale value at which the ArcGISMapImageSublayer will be visible.
   *
   * @param minScale the minimum scale value for the ArcGISMapImageSublayer.
   */
  public void setMinScale(double minScale) {
    mCoreArcGISMapImageSublayer.c(minScale);
  }

  /**
   * Sets whether labels should be drawn for this ArcGISMapImageSublayer.
   *
   * @param labelsEnabled true if the labels for this ArcGISMapImageSublayer should be drawn,
   * false if not.
   */
  public void setLabelsEnabled(boolean labelsEnabled) {
    mCoreArcGISMapImageSublayer.c(labelsEnabled);
  }

  /**
   * Sets the definition expression filter on this sublayer.
   * @param definitionExpression the definition expression to be used to filter this sublayer.
   */
  public void setDefinitionExpression(String definitionExpression) {
    mCoreArcGISMapImageSublayer.a(definitionExpression);
  }

  /**
   * Gets the source of this sublayer.
   *
   * @see SublayerSource
   */
  public SublayerSource getSource() {
    if (mSublayerSource == null) {
      mSublayerSource = com.esri.arcgisruntime.internal.q.j
          .a(mCoreArcGISMapImageSublayer.s());
    }
    return mSublayerSource;
  }

  /**
   * Constructs a new CoreArcGISMapImageSublayer, giving the sublayer an specific id.
   *
   * @param id the index for the sublayer.
   */
  private static CoreArcGISMapImageSublayer createCoreSublayer(int id) {
    f.a(id, "id");
    return new CoreArcGISMapImageSublayer(id);
  }

  /**
   * Constructs a new CoreArcGISMapImageSublayer, giving the sublayer an specific id and a sublayer
   * source.
   *
   * @param id the index for the sublayer.
   * @param sublayerSource the source for the sublayer.
   */
  private static CoreArcGISMapImageSublayer createCoreSublayerWithSource(int id,
      SublayerSource sublayerSource) {
    f.a(id, "id");
    // Both arguments are checked before the core sublayer is built, because this runs inside the
    // this(...) call.
    f.a(sublayerSource, "sublayerSource");
    return new CoreArcGISMapImageSublayer(id, sublayerSource.getInternal());
  }

  /**
   * Gets the internal representation of the object.
   *
   * @exclude
   */
  @Override
  public CoreArcGISMapImageSublayer getInternal() {
    return mCoreArcGISMapImageSublayer;
  }

  /**
   * Sets the ArcGISMapImageSublayer name.
   *
   * @param name new name of the ArcGISMapImageSublayer
   */
  public void setName(String name) {
    mCoreArcGISMapImageSublayer.b(name);
  }

  @Override
  public ArcGISMapImageSublayer copy() {
    // The clone comes from a fresh core copy via the cache; copyTo then carries over the state
    // held in the superclass.
    ArcGISMapImageSublayer cloned =
        ArcGISMapImageSublayer.createFromInternal(
            (CoreArcGISMapImageSublayer) mCoreArcGISMapImageSublayer.B());
    super.copyTo(cloned);
    return cloned;
  }

  /**
   * Gets the list of label definition objects that define how labels are drawn for the sublayer.
   *
   * @see LabelDefinition
   */
  public List<LabelDefinition> getLabelDefinitions() {
    if (mLabelDefinitions == null) {
      // The list is built once. Its b() hook writes the whole current list back to the core
      // sublayer, so edits made through the returned list reach the renderer's labels.
      mLabelDefinitions =
          new w<LabelDefinition>(mCoreArcGISMapImageSublayer.g()) {
            @Override
            public void b() {
              ArcGISMapImageSublayer.this.mCoreArcGISMapImageSublayer
                  .a(ArcGISMapImageSublayer.this.mLabelDefinitions.a());
            }
          };
    }
    return mLabelDefinitions;
  }

  /**
   * Gets the ServiceFeatureTable associated with this ArcGISMapImageSublayer.
   */
  public ServiceFeatureTable getTable() {
    // The table is wrapped on first call and then reused.
    if (mServiceFeatureTable == null) {
      mServiceFeatureTable = ServiceFeatureTable
          .createFromInternal(mCoreArcGISMapImageSublayer.t());
    }
    return mServiceFeatureTable;
  }
}
