// Stand-in for the engine: the peer of a utility network; declared only, no job of the app reaches utility
// networks (loading and operations fail as not provided).
package com.esri.arcgisruntime.internal.jni;

public class CoreUtilityNetwork extends CoreLoadable {
  private final String mUri;

  public CoreUtilityNetwork(String uri) {
    mUri = uri;
  }

  @Override
  protected void onLoad() {
    throw NotProvided.exception("UtilityNetwork");
  }

  public String getUri() {
    return mUri;
  }

  public String getName() {
    return null;
  }

  public CoreUtilityNetworkDefinition getDefinition() {
    return null;
  }

  public CoreServiceGeodatabase getServiceGeodatabase() {
    return null;
  }

  public CoreUtilityElement createElement(CoreArcGISFeature feature) {
    throw NotProvided.exception("CoreUtilityNetwork.createElement");
  }

  public CoreUtilityElement createElement(CoreArcGISFeature feature, CoreUtilityTerminal terminal) {
    throw NotProvided.exception("CoreUtilityNetwork.createElement");
  }

  public CoreUtilityElement createElement(CoreUtilityAssetType assetType, String globalId) {
    throw NotProvided.exception("CoreUtilityNetwork.createElement");
  }

  public CoreUtilityElement createElement(CoreUtilityAssetType assetType, String globalId,
      CoreUtilityTerminal terminal) {
    throw NotProvided.exception("CoreUtilityNetwork.createElement");
  }

  public CoreTask trace(CoreUtilityTraceParameters parameters) {
    return NotProvided.task("CoreUtilityNetwork.trace");
  }

  public CoreTask fetchFeaturesForElements(CoreVector elements) {
    return NotProvided.task("CoreUtilityNetwork.fetchFeaturesForElements");
  }

  public CoreTask getAssociations(CoreEnvelope extent) {
    return NotProvided.task("CoreUtilityNetwork.getAssociations");
  }

  public CoreTask getAssociations(CoreEnvelope extent, CoreUtilityAssociationType type) {
    return NotProvided.task("CoreUtilityNetwork.getAssociations");
  }

  public CoreTask getAssociations(CoreUtilityElement element) {
    return NotProvided.task("CoreUtilityNetwork.getAssociations");
  }

  public CoreTask getAssociations(CoreUtilityElement element, CoreUtilityAssociationType type) {
    return NotProvided.task("CoreUtilityNetwork.getAssociations");
  }
}
