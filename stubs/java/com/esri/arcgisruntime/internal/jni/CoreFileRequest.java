// Stand-in for the engine: a request whose answer the Java side writes to a file, reporting its progress.
package com.esri.arcgisruntime.internal.jni;

public class CoreFileRequest extends CoreRequest {

  private final String mFilePath;
  private volatile long mTotalBytes = -1;
  private volatile long mBytesDownloaded;

  public CoreFileRequest(String url, CoreDictionary parameters, String filePath) {
    super(url, CoreRequestType.FILEREQUEST, CoreHttpMethod.GET, parameters, null, null);
    mFilePath = filePath;
  }

  public String getFilePath() {
    return mFilePath;
  }

  public String getPath() {
    return mFilePath;
  }

  public long getTotalBytes() {
    return mTotalBytes;
  }

  public void setTotalBytes(long totalBytes) {
    mTotalBytes = totalBytes;
  }

  public long getBytesDownloaded() {
    return mBytesDownloaded;
  }

  public void setBytesDownloaded(long bytesDownloaded) {
    mBytesDownloaded = bytesDownloaded;
  }

  // Names concurrent.Job reports a download's progress under; the request tells its progress listener.

  private volatile Runnable mProgressListener;

  public void setProgressListener(Runnable listener) {
    mProgressListener = listener;
  }

  public void setTotalBytesToWrite(long totalBytes) {
    setTotalBytes(totalBytes);
  }

  public void setTotalBytesWritten(long bytesWritten) {
    setBytesDownloaded(bytesWritten);
    Runnable listener = mProgressListener;
    if (listener != null) {
      listener.run();
    }
  }
}
