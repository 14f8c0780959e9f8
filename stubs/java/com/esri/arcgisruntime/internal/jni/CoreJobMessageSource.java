// Stand-in for the engine: the source of a core job's message.
package com.esri.arcgisruntime.internal.jni;

public enum CoreJobMessageSource {
  CLIENT, SERVICE
}
