// Stand-in for the engine: the name concurrent.Job uses for internal.http.download.FileDownloadHelper (downloads the
// answer of a core file request into its file).
package com.esri.arcgisruntime.internal.network.download;

import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.io.RemoteResource;

import java.util.Map;

public class FileDownloadHelper extends com.esri.arcgisruntime.internal.http.download.FileDownloadHelper {

  /**
   * The request's parameters go with the URL; the headers are not sent by the stand-in's HTTP client.
   */
  public FileDownloadHelper(CoreRequest request, RemoteResource resource, String url, Map<String, String> headers,
      String filePath) {
    super(request, resource, url, ListConverter.toJavaList(request.getParameters()), filePath);
  }
}
