// Stand-in for the engine: the peer of a navigation voice guidance (b() text, c() type); declared only, no job of
// the app reaches it.
package com.esri.arcgisruntime.internal.jni;

public class CoreVoiceGuidance extends CoreNativeObject {
  public String b() {
    return null;
  }

  public VoiceGuidanceType c() {
    return null;
  }
}
