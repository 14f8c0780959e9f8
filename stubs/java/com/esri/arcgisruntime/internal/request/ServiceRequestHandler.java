// Stand-in for the engine: sends the request of a feature of a service feature table with the table's handler.
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.f.a.a.e;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.cx;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.io.RemoteResource;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ServiceRequestHandler {

  private ServiceRequestHandler() {
  }

  public static ListenableFuture<byte[]> handle(CoreRequest coreRequest, RemoteResource table) {
    Map<String, String> parameters = new LinkedHashMap<>();
    for (Map.Entry<String, String> entry : ListConverter.toJavaList(coreRequest.o())) {
      parameters.put(entry.getKey(), entry.getValue());
    }
    e handler = new e(coreRequest, table, coreRequest.g(), parameters, coreRequest.f() != cx.GET);
    handler.a(true);
    return handler.e();
  }
}
