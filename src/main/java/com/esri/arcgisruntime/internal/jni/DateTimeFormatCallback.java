package com.esri.arcgisruntime.internal.jni;

/**
 * Callback receiving a date time, a format and an element reference.
 */
public interface DateTimeFormatCallback {
    /**
     * All three arguments are wrappers over native objects passed by the caller.
     */
    void onDateTimeFormatted(com.esri.arcgisruntime.internal.jni.CoreDateTime dateTime, com.esri.arcgisruntime.internal.jni.DateTimeFormat format, com.esri.arcgisruntime.internal.jni.CoreElementReference element);
}
