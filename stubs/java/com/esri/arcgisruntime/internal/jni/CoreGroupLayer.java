// Stand-in for the engine: the core side of a group layer: its child layers, its visibility mode and whether the
// legend shows its children. Loading a group loads its children.
package com.esri.arcgisruntime.internal.jni;

public class CoreGroupLayer extends CoreLayer {

  private final CoreVector mLayers;
  private CoreGroupVisibilityMode mVisibilityMode = CoreGroupVisibilityMode.INDEPENDENT;
  private boolean mShowChildrenInLegend = true;

  public CoreGroupLayer() {
    this(new CoreVector());
  }

  public CoreGroupLayer(CoreVector layers) {
    mLayers = layers != null ? layers : new CoreVector();
  }

  public static CoreGroupLayer fromHandle(long handle) {
    return fromHandle(handle, CoreGroupLayer.class);
  }

  @Override
  protected void onLoad() throws Exception {
    for (Object layer : mLayers.asList()) {
      if (layer instanceof CoreLoadable) {
        ((CoreLoadable) layer).load();
      }
    }
  }

  public CoreVector getLayers() {
    return mLayers;
  }

  public CoreGroupVisibilityMode getVisibilityMode() {
    return mVisibilityMode;
  }

  public void setVisibilityMode(CoreGroupVisibilityMode mode) {
    mVisibilityMode = mode;
  }

  public boolean isShowChildrenInLegend() {
    return mShowChildrenInLegend;
  }

  public void setShowChildrenInLegend(boolean show) {
    mShowChildrenInLegend = show;
  }

  public CoreLayer copy() {
    CoreGroupLayer copy = new CoreGroupLayer(new CoreVector(new java.util.ArrayList<>(mLayers.asList())));
    copy.setName(getName());
    copy.mVisibilityMode = mVisibilityMode;
    copy.mShowChildrenInLegend = mShowChildrenInLegend;
    return copy;
  }
}
