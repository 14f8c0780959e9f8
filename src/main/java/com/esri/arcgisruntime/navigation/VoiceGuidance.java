package com.esri.arcgisruntime.navigation;

import com.esri.arcgisruntime.internal.j.a;
import com.esri.arcgisruntime.internal.jni.CoreVoiceGuidance;

/**
 * Voice guidance generated while tracking a route.
 */
public final class VoiceGuidance {
  private final CoreVoiceGuidance mCoreVoiceGuidance;

  public enum Type {
    APPROACHING_MANEUVER,
    AT_MANEUVER,
    APPROACHING_DESTINATION
  }

  /**
   * Private, so instances only come from createFromInternal, which never wraps null.
   */
  private VoiceGuidance(CoreVoiceGuidance coreVoiceGuidance) {
    mCoreVoiceGuidance = coreVoiceGuidance;
  }

  public static VoiceGuidance createFromInternal(CoreVoiceGuidance coreVoiceGuidance) {
    return coreVoiceGuidance != null ? new VoiceGuidance(coreVoiceGuidance) : null;
  }

  /**
   * Gets the text of the voice guidance.
   *
   * @return the text of the voice guidance
   */
  public String getText() {
    return mCoreVoiceGuidance.b();
  }

  /**
   * Gets the type of voice guidance.
   *
   * @return the type of voice guidance
   */
  public Type getType() {
    // The core type goes through an enum conversion each call, so a new core type needs a mapping
    // there.
    return a.a(mCoreVoiceGuidance.c());
  }
}
