// Stand-in for the engine: a request for an item's or a service's resource that a core object hands to the Java
// side, which sends it with the credential of the portal it belongs to.
package com.esri.arcgisruntime.internal.jni;

public class eq extends CoreRequest {

  public eq(String url, CoreDictionary parameters) {
    super(url, CoreRequestType.HTTPREQUEST, CoreHttpMethod.GET, parameters, null, null);
  }
}
