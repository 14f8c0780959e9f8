/*
 * Names stretch parameter kinds, each holding an integer code from -1 for UNKNOWN up to 3.
 */
package com.esri.arcgisruntime.internal.jni;

public enum StretchParametersType
{
    UNKNOWN(-1),
    MINMAXSTRETCHPARAMETERS(0),
    STANDARDDEVIATIONSTRETCHPARAMETERS(1),
    HISTOGRAMEQUALIZATIONSTRETCHPARAMETERS(2),
    PERCENTCLIPSTRETCHPARAMETERS(3);

    private final int mValue;

    private StretchParametersType(int mValue) {
        this.mValue = mValue;
    }
}
