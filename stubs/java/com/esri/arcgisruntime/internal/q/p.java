// Stand-in for the engine: the core's file locations (the temp directory given at initialize).
package com.esri.arcgisruntime.internal.q;

public final class p {

  private static volatile String sTempDirectory;

  private p() {
  }

  public static void c(String tempDirectory) {
    sTempDirectory = tempDirectory;
  }

  public static String a() {
    return sTempDirectory;
  }
}
