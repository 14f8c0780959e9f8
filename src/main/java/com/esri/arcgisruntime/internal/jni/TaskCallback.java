/*
 * Single no-argument method, onTaskFinished, so a lambda can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface TaskCallback {
    void onTaskFinished();
}
