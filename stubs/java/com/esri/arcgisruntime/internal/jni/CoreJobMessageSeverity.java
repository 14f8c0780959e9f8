// Stand-in for the engine: the severity of a core job's message.
package com.esri.arcgisruntime.internal.jni;

public enum CoreJobMessageSeverity {
  INFO, WARNING, ERROR, UNKNOWN
}
