// Stand-in for the engine: a file attached to a multipart request.
package com.esri.arcgisruntime.internal.jni;

public class CoreRequestAttachment extends CoreNativeObject {

  private final String mName;
  private final String mFilePath;

  public CoreRequestAttachment(String name, String filePath) {
    mName = name;
    mFilePath = filePath;
  }

  public String getName() {
    return mName;
  }

  public String getFilePath() {
    return mFilePath;
  }
}
