// Stand-in for the engine: the peer of a utility network source; declared only, no job of the app reaches utility
// networks.
package com.esri.arcgisruntime.internal.jni;

public class CoreUtilityNetworkSource extends CoreNativeObject {
  public CoreUtilityAssetGroup getAssetGroup(String name) {
    return null;
  }

  public CoreArray getAssetGroups() {
    return null;
  }

  public CoreFeatureTable getFeatureTable() {
    return null;
  }

  public CoreUtilityNetworkSourceUsageType getUsageType() {
    return null;
  }

  public CoreUtilityNetworkSourceType getSourceType() {
    return null;
  }

  public String getName() {
    return null;
  }

  public int getSourceId() {
    return 0;
  }
}
