// Stand-in for the engine: the kinds of request a core object asks the Java side to make.
package com.esri.arcgisruntime.internal.jni;

public enum CoreRequestType {
  HTTPREQUEST,
  FILEREQUEST,
  TILEREQUEST,
  LOADREQUEST,
  IMAGEREQUEST,
  JOBREQUEST,
  SCENEREQUEST
}
