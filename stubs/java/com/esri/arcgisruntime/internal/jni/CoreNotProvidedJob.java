// Stand-in for the engine: a job of a part the engine stand-in doesn't provide: running it fails as not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreNotProvidedJob extends CoreJob {
  private final String mWhat;

  public CoreNotProvidedJob(String what) {
    mWhat = what;
  }

  @Override
  protected void run() {
    throw NotProvided.exception(mWhat);
  }
}
