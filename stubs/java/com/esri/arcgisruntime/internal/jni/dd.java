// Stand-in for the engine: called when the core portal needs the portal info (the Java side loads the portal and
// hands the info back with CorePortal.a(CorePortalInfo, Throwable)).
package com.esri.arcgisruntime.internal.jni;

public interface dd {

  void a();
}
