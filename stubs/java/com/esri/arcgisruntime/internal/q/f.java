// Stand-in for the engine: another name of the argument checks (util.Preconditions).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.util.Preconditions;

public final class f {

  private f() {
  }

  public static void a(Object argument, String name) {
    Preconditions.checkNotNull(argument, name);
  }

  public static void a(double argument, String name) {
    Preconditions.checkNotNaN(argument, name);
  }

  public static void a(double argument, String name, double min, double max) {
    if (!(argument >= min && argument <= max)) {
      throw new IllegalArgumentException("Parameter " + name + " is out of bounds");
    }
  }
}
