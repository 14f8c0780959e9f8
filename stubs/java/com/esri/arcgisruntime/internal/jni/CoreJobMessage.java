// Stand-in for the engine: one message a core job logged.
package com.esri.arcgisruntime.internal.jni;

public class CoreJobMessage extends CoreNativeObject {

  private final String mMessage;
  private final CoreJobMessageSeverity mSeverity;
  private final CoreJobMessageSource mSource;
  private final CoreDateTime mTimestamp = new CoreDateTime(System.currentTimeMillis());

  public CoreJobMessage(String message, CoreJobMessageSeverity severity, CoreJobMessageSource source) {
    mMessage = message;
    mSeverity = severity;
    mSource = source;
  }

  public String getMessage() {
    return mMessage;
  }

  public CoreJobMessageSeverity getSeverity() {
    return mSeverity;
  }

  public CoreJobMessageSource getSource() {
    return mSource;
  }

  public CoreDateTime getTimestamp() {
    return mTimestamp;
  }
}
