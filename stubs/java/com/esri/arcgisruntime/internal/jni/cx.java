// Stand-in for the engine: a core enum (the HTTP methods of a core request, as the Java request handlers read them).
package com.esri.arcgisruntime.internal.jni;

public enum cx {
  GET, POST, MULTIPARTPOST, RAWPOST
}
