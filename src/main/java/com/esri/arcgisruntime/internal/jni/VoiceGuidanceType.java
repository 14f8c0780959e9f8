/*
 * Enum numbering three voice guidance kinds 0 to 2, with fromValue mapping an integer back to its
 * constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum VoiceGuidanceType {
    APPROACHINGMANEUVER(0),
    ATMANEUVER(1),
    APPROACHINGDESTINATION(2);

    private final int mValue;

    VoiceGuidanceType(int value) {
        mValue = value;
    }

    /**
     * fromValue(1) returns ATMANEUVER; any integer outside 0 to 2 throws
     * UnsupportedOperationException.
     */
    public static VoiceGuidanceType fromValue(int value) {
        for (VoiceGuidanceType e : VoiceGuidanceType.values()) {
            if (value == e.mValue) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreVoiceGuidanceType.values()");
    }
}
