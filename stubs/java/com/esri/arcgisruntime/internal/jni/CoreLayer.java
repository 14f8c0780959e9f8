// Stand-in for the engine: the core side of a layer: the properties it holds (name, id, scales, opacity, visibility,
// extent, spatial reference, item) and its legend infos. Each kind of layer extends it.
package com.esri.arcgisruntime.internal.jni;

public class CoreLayer extends CoreLoadable {

  private String mName;
  private String mId;
  private String mDescription;
  private String mAttribution;
  private double mMinScale;
  private double mMaxScale;
  private float mOpacity = 1f;
  private boolean mVisible = true;
  private boolean mCanShowInLegend = true;
  private boolean mIdentifyEnabled = true;
  private CoreEnvelope mFullExtent;
  private CoreSpatialReference mSpatialReference;
  private CoreItem mItem;
  private VisibilityListener mVisibilityListener;
  private final CoreVector mLegendInfos = new CoreVector();

  public static CoreLayer fromHandle(long handle) {
    return fromHandle(handle, CoreLayer.class);
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  public String getDescription() {
    return mDescription;
  }

  public void setDescription(String description) {
    mDescription = description;
  }

  public String getAttribution() {
    return mAttribution;
  }

  public void setAttribution(String attribution) {
    mAttribution = attribution;
  }

  public double getMinScale() {
    return mMinScale;
  }

  public void setMinScale(double minScale) {
    mMinScale = minScale;
  }

  public double getMaxScale() {
    return mMaxScale;
  }

  public void setMaxScale(double maxScale) {
    mMaxScale = maxScale;
  }

  public float getOpacity() {
    return mOpacity;
  }

  public void setOpacity(float opacity) {
    mOpacity = opacity;
  }

  public boolean isIdentifyEnabled() {
    return mIdentifyEnabled;
  }

  public boolean canChangeVisibility() {
    return true;
  }

  public boolean isVisible() {
    return mVisible;
  }

  /**
   * Sets the visibility and tells the visibility listener when it changed.
   */
  public void setVisible(boolean visible) {
    VisibilityListener listener;
    synchronized (this) {
      if (mVisible == visible) {
        return;
      }
      mVisible = visible;
      listener = mVisibilityListener;
    }
    if (listener != null) {
      listener.visibilityChanged(visible);
    }
  }

  public void setVisibilityListener(VisibilityListener listener) {
    mVisibilityListener = listener;
  }

  public boolean canShowInLegend() {
    return mCanShowInLegend;
  }

  public void setCanShowInLegend(boolean canShowInLegend) {
    mCanShowInLegend = canShowInLegend;
  }

  public CoreEnvelope getFullExtent() {
    return mFullExtent;
  }

  public void setFullExtent(CoreEnvelope fullExtent) {
    mFullExtent = fullExtent;
  }

  public CoreSpatialReference getSpatialReference() {
    return mSpatialReference;
  }

  public void setSpatialReference(CoreSpatialReference spatialReference) {
    mSpatialReference = spatialReference;
  }

  public CoreItem getItem() {
    return mItem;
  }

  public void setItem(CoreItem item) {
    mItem = item;
  }

  /**
   * The layer's legend infos (CoreLegendInfo values).
   */
  public CoreVector getLegendInfos() {
    return mLegendInfos;
  }
}
