/*
 * Declares a callback, newVoiceGuidance, that receives a CoreVoiceGuidance and returns nothing.
 */
package com.esri.arcgisruntime.internal.jni;

public interface VoiceGuidanceListener {
  public abstract void newVoiceGuidance(CoreVoiceGuidance arg0);
}
