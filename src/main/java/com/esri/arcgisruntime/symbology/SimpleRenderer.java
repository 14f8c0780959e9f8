package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.internal.jni.CoreSimpleRenderer;
import com.esri.arcgisruntime.internal.q.EnumConverter;
import com.esri.arcgisruntime.internal.q.Preconditions;
import com.esri.arcgisruntime.mapping.view.Graphic;

/**
 * A simple renderer uses one symbol to represent all features in a {@link FeatureLayer}.
 */
public final class SimpleRenderer extends Renderer {

  private final CoreSimpleRenderer mCoreSimpleRenderer;


  /**
   * A null native instance yields null rather than an empty renderer.
   */
  public static SimpleRenderer createFromInternal(CoreSimpleRenderer coreSimpleRenderer) {

    return coreSimpleRenderer != null ? new SimpleRenderer(coreSimpleRenderer) : null;
  }

  private Symbol mSymbol;

  /**
   * Constructs a new simple renderer with no symbol specified.
   */
  public SimpleRenderer() {

    this(new CoreSimpleRenderer());
  }

  /**
   * Constructs a new simple renderer given a symbol to render with.
   *
   * @param symbol A symbol to render a feature with.
   */
  public SimpleRenderer(Symbol symbol) {

    this(new CoreSimpleRenderer(symbol == null ? null : symbol.getInternal()));
    // Caching the caller's symbol means getSymbol hands back this same instance instead of
    // wrapping the native symbol again.
    mSymbol = symbol;
  }

  /**
   * Constructs a new simple renderer using the given native instance.
   *
   * @param coreSimpleRenderer The native simple renderer instance backing the new simple render.
   */
  private SimpleRenderer(CoreSimpleRenderer coreSimpleRenderer) {

    super(coreSimpleRenderer);
    mCoreSimpleRenderer = coreSimpleRenderer;
  }

  /**
   * Obtains the symbol associated with a feature.
   *
   * @param feature The feature whose {@linkplain Symbol symbol} is to be found.
   * @return The symbol that will be used for features as the simple renderer specifies.
   */
  @Override
  public Symbol getSymbol(Feature feature) {

    // The null check fails fast before feature.getInternal() is dereferenced.
    Preconditions.checkNotNull(feature, "feature");

    return EnumConverter.convert(mCoreSimpleRenderer.getSymbol(feature.getInternal()));
  }

  /**
   * Obtains the symbol associated with a Graphic.
   *
   * @param graphic The graphic whose {@linkplain Symbol symbol} is to be found. Must not be {@code null}.
   * @return The symbol that will represent given graphic as the simple renderer specifies.
   */
  @Override
  public Symbol getSymbol(Graphic graphic) {

    Preconditions.checkNotNull(graphic, "graphic");

    return EnumConverter.convert(mCoreSimpleRenderer.getSymbol(graphic.getInternal()));
  }

  /**
   * Returns the symbol to be used to draw all {@link Feature}s.
   *
   * @return The symbol used to draw all features.
   */
  public Symbol getSymbol() {

    // The wrapper is built once from the native symbol and then cached. Later calls return the
    // same object until setSymbol replaces it.
    if (mSymbol == null) {
      mSymbol = EnumConverter.convert(mCoreSimpleRenderer.getSymbol());
    }

    return mSymbol;
  }

  /**
   * Sets the symbol to be used by the renderer to draw all {@link Feature}s.
   *
   * @param symbol The symbol used to draw all features.
   */
  public void setSymbol(Symbol symbol) {

    // The native renderer is updated first and the cache second, so getSymbol returns the exact
    // object passed in. A null symbol clears both.
    mCoreSimpleRenderer.setSymbol(symbol == null ? null : symbol.getInternal());

    mSymbol = symbol;
  }

  /**
   * Returns the description for the renderer.
   *
   * @return The description of the renderer.
   */
  public String getDescription() {

    return mCoreSimpleRenderer.getDescription();
  }

  /**
   * Sets the description for the renderer.
   *
   * @param description The description.
   */
  public void setDescription(String description) {

    mCoreSimpleRenderer.setDescription(description);
  }

  /**
   * Returns the label for the renderer.
   *
   * @return The label of the renderer.
   */
  public String getLabel() {

    return mCoreSimpleRenderer.getLabel();
  }

  /**
   * Sets the label for the renderer.
   *
   * @param label The label.
   */
  public void setLabel(String label) {

    mCoreSimpleRenderer.setLabel(label);
  }

  @Override
  public CoreSimpleRenderer getInternal() {

    // This is the same native instance that was handed to the superclass, so changes made through
    // either one reach a single native renderer.
    return mCoreSimpleRenderer;
  }
}
