// Stand-in for the engine: the states of a core job.
package com.esri.arcgisruntime.internal.jni;

public enum CoreJobStatus {
  NOTSTARTED, STARTED, PAUSED, SUCCEEDED, FAILED
}
