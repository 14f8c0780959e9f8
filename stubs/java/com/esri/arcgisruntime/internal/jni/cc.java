// Stand-in for the engine: declared only: a time reference of a time-aware core object (ji), under its obfuscated name.
package com.esri.arcgisruntime.internal.jni;

public enum cc {
  UNKNOWN;
}
