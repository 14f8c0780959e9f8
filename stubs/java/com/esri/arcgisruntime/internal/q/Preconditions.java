// Stand-in for the engine: another name of the argument checks (util.Preconditions).
package com.esri.arcgisruntime.internal.q;

public final class Preconditions {

  private Preconditions() {
  }

  public static void checkNotNull(Object argument, String name) {
    com.esri.arcgisruntime.internal.util.Preconditions.checkNotNull(argument, name);
  }
}
