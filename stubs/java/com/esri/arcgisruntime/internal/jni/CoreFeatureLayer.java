// Stand-in for the engine: the core side of a feature layer: a layer over a feature table (a service feature table
// on the layer's URL for a web map's feature layer), with its selection, visibility of features, definition
// expression, renderer (by default its service layer's), labels, popup definition and display settings (held; nothing
// is drawn). Loading the layer loads its table and takes its name and extent.
package com.esri.arcgisruntime.internal.jni;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class CoreFeatureLayer extends CoreLayer {

  private final CoreFeatureTable mFeatureTable;
  private final CorePortalItem mPortalItem;
  private final Set<CoreFeature> mSelected = Collections.synchronizedSet(new LinkedHashSet<>());
  private final Set<CoreFeature> mHidden = Collections.synchronizedSet(new LinkedHashSet<>());
  private CoreVector mLabelDefinitions = new CoreVector();
  private CoreRenderer mRenderer;
  private CorePopupDefinition mPopupDefinition;
  private Enum<?> mRenderingMode;
  private Enum<?> mTilingMode;
  private CoreColor mSelectionColor = new CoreColor(0xff00ffff);
  private String mDefinitionExpression = "";
  private double mSelectionWidth = 1;
  private long mRefreshInterval;
  private boolean mLabelsEnabled;
  private boolean mPopupEnabled = true;
  private boolean mScaleSymbols;

  public CoreFeatureLayer(CoreFeatureTable featureTable) {
    mFeatureTable = featureTable;
    mPortalItem = null;
    if (featureTable != null) {
      featureTable.setFeatureLayer(this);
    }
  }

  /**
   * A layer of a feature service item: the service layer with the id.
   */
  public CoreFeatureLayer(CorePortalItem portalItem, long layerId) {
    mPortalItem = portalItem;
    mFeatureTable = new CoreServiceFeatureTable(portalItem, layerId);
    mFeatureTable.setFeatureLayer(this);
  }

  /**
   * A layer on a service layer's URL (a web map's operational layer).
   */
  public CoreFeatureLayer(String serviceUrl) {
    this(new CoreServiceFeatureTable(serviceUrl));
  }

  public static CoreFeatureLayer fromHandle(long handle) {
    return fromHandle(handle, CoreFeatureLayer.class);
  }

  @Override
  protected void onLoad() throws Exception {
    if (mFeatureTable == null) {
      return;
    }
    if (mFeatureTable.getLoadStatus() != CoreLoadStatus.LOADED) {
      java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
      mFeatureTable.addLoadStatusChangedCallback(() -> {
        CoreLoadStatus status = mFeatureTable.getLoadStatus();
        if (status == CoreLoadStatus.LOADED || status == CoreLoadStatus.FAILEDTOLOAD) {
          done.countDown();
        }
      });
      mFeatureTable.load();
      if (mFeatureTable.getLoadStatus() == CoreLoadStatus.LOADING) {
        done.await();
      }
      if (mFeatureTable.getLoadError() != null) {
        throw new java.io.IOException("The layer's table failed to load: " + mFeatureTable.getLoadError().b());
      }
    }
    if (getName() == null) {
      setName(mFeatureTable.getDisplayName());
    }
    if (getFullExtent() == null) {
      setFullExtent(mFeatureTable.getExtent());
    }
  }

  public CoreFeatureTable getFeatureTable() {
    return mFeatureTable;
  }

  public CorePortalItem getPortalItem() {
    return mPortalItem;
  }

  public CoreLayer copy() {
    // Copies only the name, definition expression and renderer, and shares the table, while ArcGIS
    // Runtime's copy also carries labels, popup and the other settings.
    CoreFeatureLayer copy = new CoreFeatureLayer(mFeatureTable);
    copy.setName(getName());
    copy.mDefinitionExpression = mDefinitionExpression;
    copy.mRenderer = mRenderer;
    return copy;
  }

  public String getDefinitionExpression() {
    return mDefinitionExpression;
  }

  public void setDefinitionExpression(String expression) {
    mDefinitionExpression = expression;
  }

  public CoreVector getLabelDefinitions() {
    return mLabelDefinitions;
  }

  public void setLabelDefinitions(CoreVector labelDefinitions) {
    mLabelDefinitions = labelDefinitions != null ? labelDefinitions : new CoreVector();
  }

  public boolean isLabelsEnabled() {
    return mLabelsEnabled;
  }

  public void setLabelsEnabled(boolean enabled) {
    mLabelsEnabled = enabled;
  }

  /**
   * The renderer set, else the one of the service layer's drawing info once the table has read its layer info.
   */
  public CoreRenderer getRenderer() {
    if (mRenderer == null && mFeatureTable instanceof CoreArcGISFeatureTable
        && ((CoreArcGISFeatureTable) mFeatureTable).getLayerInfo() != null) {
      mRenderer = new CoreRenderer(((CoreArcGISFeatureTable) mFeatureTable).getLayerInfo()
          .getRendererJson(mFeatureTable.getGeometryType()));
    }
    return mRenderer;
  }

  public void setRenderer(CoreRenderer renderer) {
    mRenderer = renderer;
  }

  public void resetRenderer() {
    mRenderer = null;
  }

  public Enum<?> getRenderingMode() {
    return mRenderingMode;
  }

  public void setRenderingMode(Enum<?> mode) {
    mRenderingMode = mode;
  }

  public Enum<?> getTilingMode() {
    return mTilingMode;
  }

  public void setTilingMode(Enum<?> mode) {
    mTilingMode = mode;
  }

  public CoreLayerSceneProperties getSceneProperties() {
    // A new empty object on each call here, so settings made on it are lost; ArcGIS Runtime
    // returns the layer's own scene properties.
    return new CoreLayerSceneProperties();
  }

  public CorePopupDefinition getPopupDefinition() {
    return mPopupDefinition;
  }

  public void setPopupDefinition(CorePopupDefinition definition) {
    mPopupDefinition = definition;
  }

  public boolean isPopupEnabled() {
    return mPopupEnabled;
  }

  public void setPopupEnabled(boolean enabled) {
    mPopupEnabled = enabled;
  }

  public long getRefreshInterval() {
    return mRefreshInterval;
  }

  public void setRefreshInterval(long interval) {
    mRefreshInterval = interval;
  }

  public boolean isScaleSymbols() {
    return mScaleSymbols;
  }

  public void setScaleSymbols(boolean scaleSymbols) {
    mScaleSymbols = scaleSymbols;
  }

  public CoreColor getSelectionColor() {
    return mSelectionColor;
  }

  public void setSelectionColor(CoreColor color) {
    mSelectionColor = color;
  }

  public double getSelectionWidth() {
    return mSelectionWidth;
  }

  public void setSelectionWidth(double width) {
    mSelectionWidth = width;
  }

  // selection and visibility of features

  public void selectFeature(CoreFeature feature) {
    mSelected.add(feature);
  }

  public void selectFeatures(CoreVector features) {
    for (Object feature : features.asList()) {
      mSelected.add((CoreFeature) feature);
    }
  }

  public void unselectFeature(CoreFeature feature) {
    mSelected.remove(feature);
  }

  public void unselectFeatures(CoreVector features) {
    mSelected.removeAll(features.asList());
  }

  public void clearSelection() {
    mSelected.clear();
  }

  /**
   * The selected features, as a query result of the layer's table.
   */
  public CoreTask getSelectedFeaturesAsync() {
    java.util.List<CoreFeature> selected;
    synchronized (mSelected) {
      selected = new java.util.ArrayList<>(mSelected);
    }
    return CoreTask.completed(new CoreElement(new CoreFeatureQueryResult(mFeatureTable, selected, false)), null);
  }

  /**
   * Queries the table and selects the features found (the mode's name says whether they are added to, taken from or
   * replace the selection); the task's result is the query result.
   */
  public CoreTask selectFeaturesAsync(CoreQueryParameters parameters, Enum<?> selectionMode) {
    final CoreTask query = mFeatureTable.queryFeatures(parameters);
    final String mode = selectionMode != null ? selectionMode.name() : "NEW";
    return new CoreTask(() -> {
      java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
      query.addDoneCallback(done::countDown);
      done.await();
      if (query.getError() != null) {
        throw new java.io.IOException(query.getError().b());
      }
      java.util.List<CoreFeature> found = new java.util.ArrayList<>();
      query.getResult().getFeatureQueryResult().getIterator().forEachRemaining(found::add);
      synchronized (mSelected) {
        if (mode.equals("NEW")) {
          mSelected.clear();
        }
        if (mode.equals("SUBTRACT")) {
          mSelected.removeAll(found);
        } else {
          mSelected.addAll(found);
        }
      }
      return new CoreElement(new CoreFeatureQueryResult(mFeatureTable, found, false));
    });
  }

  public void setFeatureVisible(CoreFeature feature, boolean visible) {
    if (visible) {
      mHidden.remove(feature);
    } else {
      mHidden.add(feature);
    }
  }

  public void setFeaturesVisible(CoreVector features, boolean visible) {
    for (Object feature : features.asList()) {
      setFeatureVisible((CoreFeature) feature, visible);
    }
  }

  public void resetFeaturesVisible() {
    mHidden.clear();
  }

  public CoreDictionary getUnknownJson() {
    // Always empty in this stub; ArcGIS Runtime holds the layer JSON it did not recognise or
    // support.
    return new CoreDictionary();
  }

  public CoreDictionary getUnsupportedJson() {
    return new CoreDictionary();
  }
}
