// Stand-in for the engine: the HTTP methods of a core request.
package com.esri.arcgisruntime.internal.jni;

public enum CoreHttpMethod {
  GET,
  POST,
  MULTIPARTPOST
}
