// Stand-in for the engine: the peer of a utility network's definition; declared only, no job of the app reaches
// utility networks.
package com.esri.arcgisruntime.internal.jni;

public class CoreUtilityNetworkDefinition extends CoreNativeObject {
  public CoreArray getCategories() {
    return null;
  }

  public CoreUtilityNetworkAttribute getNetworkAttribute(String name) {
    return null;
  }

  public CoreArray getNetworkAttributes() {
    return null;
  }

  public CoreUtilityNetworkSource getNetworkSource(String name) {
    return null;
  }

  public CoreVector getNetworkSources() {
    return new CoreVector();
  }

  public CoreArray getTerminalConfigurations() {
    return null;
  }

  public int getSchemaVersion() {
    return 0;
  }

  public CoreUtilityDomainNetwork getDomainNetwork(String name) {
    return null;
  }

  public CoreArray getDomainNetworks() {
    return null;
  }

  public CoreEnvelope getExtent() {
    return null;
  }
}
