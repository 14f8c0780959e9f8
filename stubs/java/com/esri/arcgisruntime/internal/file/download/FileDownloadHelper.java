// Stand-in for the engine: downloads a file request's URL into its file (the same job as
// internal.http.download.FileDownloadHelper).
package com.esri.arcgisruntime.internal.file.download;

import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import java.util.List;
import java.util.Map;

public class FileDownloadHelper extends com.esri.arcgisruntime.internal.http.download.FileDownloadHelper {
  public FileDownloadHelper(CoreRequest request, RemoteResource resource, String url,
      List<Map.Entry<String, String>> parameters, String filePath) {
    super(request, resource, url, parameters, filePath);
  }
}
