// Stand-in for the engine: called with each new voice guidance of a route tracker; declared only.
package com.esri.arcgisruntime.internal.jni;

public interface fo {
  void a(CoreVoiceGuidance voiceGuidance);
}
