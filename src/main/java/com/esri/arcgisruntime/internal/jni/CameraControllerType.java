/*
 * Enum assigning camera controller kinds fixed integers, with fromValue mapping an integer back to
 * its constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum  CameraControllerType {
    UNKNOWN(-1),
    /**
     * Numbering skips 0 after UNKNOWN(-1), so fromValue(0) throws while fromValue(1) returns
     * GLOBECAMERACONTROLLER.
     */
    GLOBECAMERACONTROLLER(1),
    ORBITGEOELEMENTCAMERACONTROLLER(2),
    ORBITLOCATIONCAMERACONTROLLER(3),
    TRANSFORMATIONMATRIXCAMERACONTROLLER(4);

    private final int mValue;

    CameraControllerType(int value){ mValue = value; }

    public static CameraControllerType fromValue(int value) {
        for(CameraControllerType e : CameraControllerType.values()) {
            if (value == e.mValue) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreCameraControllerType.values()");
    }
}
