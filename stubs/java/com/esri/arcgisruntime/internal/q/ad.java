// Stand-in for the engine: checks the Android context a route tracker is made with (the stand-in needs nothing
// from it).
package com.esri.arcgisruntime.internal.q;

import android.content.Context;

public class ad {
  private ad() {
  }

  public static void a(Context context) {
    Preconditions.checkNotNull(context, "context");
  }
}
