// Stand-in for the engine: declared only, no job of the app reaches utility networks.
package com.esri.arcgisruntime.utilitynetworks;

public final class UtilityTerminalConfiguration {
  private UtilityTerminalConfiguration() {
  }
}
