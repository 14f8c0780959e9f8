package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.layercontent.LayerContentHelper;
import com.esri.arcgisruntime.internal.jni.CoreWMSSublayer;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.ogc.wms.WmsLayerInfo;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

/**
 * A sublayer of a {@link WmsLayer}, as found in {@link WmsLayer#getSublayers()}.
 *
 * Besides the usual layer content options, a WmsSublayer allows changing its current style.
 */
public final class WmsSublayer implements LayerContent {
  /**
   * Each createFromInternal call makes a new wrapper, because no cache is used. Two wrappers of
   * one internal sublayer share its state but not the cached layer info.
   */
  private final CoreWMSSublayer mCoreWmsSublayer;
  private final LayerContentHelper mLayerContentInner;
  private WmsLayerInfo mWmsLayerInfo;

  /**
   * Returns a WmsSublayer which wraps the specified internal sublayer.
   *
   * @param coreWMSSubLayer the internal sublayer
   * @return the wrapping sublayer
   */
  public static WmsSublayer createFromInternal(CoreWMSSublayer coreWMSSubLayer) {
    return new WmsSublayer(coreWMSSubLayer);
  }

  /**
   * The helper receives both this object and the internal sublayer, and answers all LayerContent
   * calls below.
   */
  private WmsSublayer(CoreWMSSublayer coreWMSSubLayer) {
    mCoreWmsSublayer = coreWMSSubLayer;
    mLayerContentInner = new LayerContentHelper(this, coreWMSSubLayer);
  }

  /**
   * Sets the current style for the sublayer.
   *
   * @param styleName the name of the style to use
   */
  public void setCurrentStyle(String styleName) {
    // The cast to Object selects the plain null-check overload. Only null is rejected; an empty
    // style name is passed through to the internal sublayer.
    Preconditions.checkNotNull((Object) styleName, "styleName");
    mCoreWmsSublayer.setCurrentStyle(styleName);
  }

  /**
   * Returns the current style for the sublayer.
   *
   * @return the name of the current style
   */
  public String getCurrentStyle() {
    return mCoreWmsSublayer.getCurrentStyle();
  }

  /**
   * Returns the WMS sublayer information specific to this sublayer.
   *
   * @return the layer information
   */
  public WmsLayerInfo getSublayerInfo() {
    // Wrapped once and then reused. Later changes to the internal info object are not picked up by
    // re-wrapping.
    if (mWmsLayerInfo == null) {
      mWmsLayerInfo = WmsLayerInfo.createFromInternal(mCoreWmsSublayer.getSublayerInfo());
    }
    return mWmsLayerInfo;
  }

  /**
   * Exposes the wrapped internal sublayer so other code can reach the native object.
   */
  public CoreWMSSublayer getInternal() {
    return mCoreWmsSublayer;
  }

  /**
   * Indicates if the visibility of the sublayer can be changed.
   *
   * @return true if the visibility can be changed, false otherwise
   */
  @Override
  public boolean canChangeVisibility() {
    return mLayerContentInner.canChangeVisibility();
  }

  /**
   * Reports whether the sublayer is currently visible.
   *
   * @return {@code true} if the sublayer is visible, {@code false} otherwise
   */
  @Override
  public boolean isVisible() {
    return mLayerContentInner.isVisible();
  }

  /**
   * Sets the visibility of this sublayer.
   *
   * @param visible {@code true} to make the sublayer visible, {@code false} otherwise
   */
  @Override
  public void setVisible(boolean visible) {
    mLayerContentInner.setVisible(visible);
  }

  /**
   * Gets the flag indicating if the sublayer is visible at the specified scale.
   *
   * @param scale the scale
   * @return true if the sublayer is visible
   */
  @Override
  public boolean isVisibleAtScale(double scale) {
    return mLayerContentInner.isVisibleAtScale(scale);
  }

  /**
   * Returns the name of the LayerContent.
   *
   * @return the name of the LayerContent
   */
  @Override
  public String getName() {
    return mLayerContentInner.getName();
  }

  /**
   * Returns true if the LayerContent can be shown in the legend, otherwise false.
   *
   * @return true or false indicating if the LayerContent should be shown in the legend
   */
  @Override
  public boolean canShowInLegend() {
    return mLayerContentInner.canShowInLegend();
  }

  /**
   * Sets whether the LayerContent should be shown in the legend. (true = visible, false = hidden)
   *
   * @param canShow true to show in the legend or false to hide
   */
  @Override
  public void setCanShowInLegend(boolean canShow) {
    mLayerContentInner.setCanShowInLegend(canShow);
  }

  /**
   * Returns the SubLayerContents of this sublayer.
   *
   * @return the SubLayerContents
   */
  @Override
  public ListenableList<LayerContent> getSubLayerContents() {
    return mLayerContentInner.getSubLayerContents();
  }

  /**
   * Fetches the legend infos of this sublayer.
   *
   * @return the future for the legend infos
   */
  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    return mLayerContentInner.fetchLegendInfosAsync();
  }
}
