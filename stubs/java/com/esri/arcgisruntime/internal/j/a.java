// Stand-in for the engine: the navigation enum converter (core type to public type); declared only, no job of the
// app reaches navigation.
package com.esri.arcgisruntime.internal.j;

import com.esri.arcgisruntime.internal.jni.CoreReroutingStrategy;
import com.esri.arcgisruntime.internal.jni.VoiceGuidanceType;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.navigation.RouteTracker;
import com.esri.arcgisruntime.navigation.VoiceGuidance;

public class a {
  private a() {
  }

  public static VoiceGuidance.Type a(VoiceGuidanceType type) {
    return EnumConverter.convert(type, VoiceGuidance.Type.class);
  }

  public static com.esri.arcgisruntime.navigation.DestinationStatus a(
      com.esri.arcgisruntime.internal.jni.DestinationStatus status) {
    return EnumConverter.convert(status, com.esri.arcgisruntime.navigation.DestinationStatus.class);
  }

  public static CoreReroutingStrategy a(RouteTracker.ReroutingStrategy strategy) {
    return EnumConverter.convert(strategy, CoreReroutingStrategy.class);
  }
}
