// Stand-in for the engine: downloads the answer of a core file request into its file, reporting progress.
package com.esri.arcgisruntime.internal.http.download;

import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class FileDownloadHelper {

  public interface ProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
  }

  private final RemoteResource mResource;
  private final String mUrl;
  private final List<Map.Entry<String, String>> mParameters;
  private final String mFilePath;
  private volatile ProgressListener mProgressListener;

  public FileDownloadHelper(CoreRequest request, RemoteResource resource, String url,
      List<Map.Entry<String, String>> parameters, String filePath) {
    mResource = resource;
    mUrl = url;
    mParameters = parameters;
    mFilePath = filePath;
  }

  public void setProgressListener(ProgressListener listener) {
    mProgressListener = listener;
  }

  /**
   * Fetches the URL with the resource's credential and writes the answer to the file.
   */
  public void download() throws IOException {
    byte[] data = RequestExecutor.send(mUrl, mParameters, false, mResource);
    File file = new File(mFilePath);
    if (file.getParentFile() != null) {
      file.getParentFile().mkdirs();
    }
    try (OutputStream output = new FileOutputStream(file)) {
      output.write(data);
    }
    ProgressListener listener = mProgressListener;
    if (listener != null) {
      listener.onProgress(data.length, data.length);
    }
  }
}
