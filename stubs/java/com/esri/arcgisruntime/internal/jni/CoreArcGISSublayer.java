// Stand-in for the engine: declared only (no job of the app reaches it): the core side of a map service sublayer; it
// holds its values (its visibility and legend flags in a core layer), and its operations fail as not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISSublayer extends CoreLoadable {
  private long mId;
  private String mDefinitionExpression;
  private CoreArcGISMapServiceSublayerInfo mMapServiceSublayerInfo;
  private CoreRenderer mRenderer;
  private boolean mLabelsEnabled;
  private CorePopupDefinition mPopupDefinition;
  private boolean mPopupEnabled;
  protected long mHandle;
  private final CoreLayer mContent = new CoreLayer();
  private final CoreVector mSublayers = new CoreVector();
  private boolean mScaleSymbols;

  public long getId() {
    return mId;
  }

  public String getDefinitionExpression() {
    return mDefinitionExpression;
  }

  public CoreArcGISMapServiceSublayerInfo getMapServiceSublayerInfo() {
    return mMapServiceSublayerInfo;
  }

  public CoreRenderer getRenderer() {
    return mRenderer;
  }

  public boolean getLabelsEnabled() {
    return mLabelsEnabled;
  }

  public CorePopupDefinition getPopupDefinition() {
    return mPopupDefinition;
  }

  public void setPopupDefinition(CorePopupDefinition popupDefinition) {
    mPopupDefinition = popupDefinition;
  }

  public boolean getPopupEnabled() {
    return mPopupEnabled;
  }

  public void setPopupEnabled(boolean popupEnabled) {
    mPopupEnabled = popupEnabled;
  }

  public boolean canScaleSymbols() {
    return mScaleSymbols;
  }

  public String getName() {
    return mContent.getName();
  }

  public double getMinScale() {
    return mContent.getMinScale();
  }

  public double getMaxScale() {
    return mContent.getMaxScale();
  }

  public float getOpacity() {
    return mContent.getOpacity();
  }

  public CoreVector getSublayers() {
    return mSublayers;
  }

  public CoreLayer getContent() {
    return mContent;
  }

  public CoreArcGISSublayer copy() {
    throw NotProvided.exception("copying an ArcGISSublayer");
  }
}
