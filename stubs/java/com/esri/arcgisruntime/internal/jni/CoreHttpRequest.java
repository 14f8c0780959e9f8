// Stand-in for the engine: an HTTP request a core job hands to the Java side (multipart posts carry attachments).
package com.esri.arcgisruntime.internal.jni;

public class CoreHttpRequest extends CoreRequest {

  public CoreHttpRequest(String url, CoreHttpMethod method, CoreDictionary parameters) {
    super(url, CoreRequestType.HTTPREQUEST, method, parameters, null, null);
  }
}
