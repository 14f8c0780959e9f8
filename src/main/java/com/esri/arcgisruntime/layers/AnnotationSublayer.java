/*
 * Exposes one native annotation sublayer as LayerContent. Sublayer-specific values are read from
 * the native object on every call: definition expression, scale range, opacity, id and symbol
 * scaling. Generic LayerContent behaviour is delegated to a LayerContentInner built over the same
 * native object: visibility, name, legend and sublayer contents. The getters here keep no copies
 * of their own, so they report the native state at the time of each call.
 */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreAnnotationSublayer;
import com.esri.arcgisruntime.internal.layers.LayerContentInner;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

public final class AnnotationSublayer implements LayerContent {

  /**
   * Unlike AnnotationLayer there is no wrapper cache, so each call creates a new wrapper, even for
   * the same native sublayer.
   */
  public static AnnotationSublayer createFromInternal(CoreAnnotationSublayer n) {
    return new AnnotationSublayer(n);
  }

  private final CoreAnnotationSublayer mCoreAnnotationSublayer;
  private final LayerContentInner mLayerContentInner;

  private AnnotationSublayer(CoreAnnotationSublayer n) {
    mCoreAnnotationSublayer = n;
    // Created once per wrapper and shared by every LayerContent method below.
    mLayerContentInner = new LayerContentInner(this, n);
  }

  public String getDefinitionExpression() {
    return mCoreAnnotationSublayer.getDefinitionExpression();
  }

  public double getMaxScale() {
    return mCoreAnnotationSublayer.getMaxScale();
  }

  public double getMinScale() {
    return mCoreAnnotationSublayer.getMinScale();
  }

  public float getOpacity() {
    return mCoreAnnotationSublayer.getOpacity();
  }

  public long getSublayerId() {
    return mCoreAnnotationSublayer.getSublayerId();
  }

  public boolean isScaleSymbols() {
    return mCoreAnnotationSublayer.isScaleSymbols();
  }

  public CoreAnnotationSublayer getInternal() {
    return mCoreAnnotationSublayer;
  }

  @Override
  public boolean canChangeVisibility() {
    return mLayerContentInner.canChangeVisibility();
  }

  @Override
  public boolean isVisible() {
    return mLayerContentInner.isVisible();
  }

  @Override
  public void setVisible(boolean visible) {
    mLayerContentInner.setVisible(visible);
  }

  /**
   * The check is delegated to LayerContentInner rather than computed from getMinScale and
   * getMaxScale in this class.
   */
  @Override
  public boolean isVisibleAtScale(double scale) {
    return mLayerContentInner.isVisibleAtScale(scale);
  }

  @Override
  public String getName() {
    return mLayerContentInner.getName();
  }

  @Override
  public boolean canShowInLegend() {
    return mLayerContentInner.canShowInLegend();
  }

  @Override
  public void setCanShowInLegend(boolean canShowInLegend) {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public ListenableList<LayerContent> getSubLayerContents() {
    return mLayerContentInner.getSubLayerContents();
  }

  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    return mLayerContentInner.fetchLegendInfosAsync();
  }
}
