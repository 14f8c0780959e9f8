// Stand-in for the engine: whether the running thread is the main (UI) thread.
package com.esri.arcgisruntime.internal.c;

import android.os.Looper;

public final class d {

  private d() {
  }

  public static boolean a() {
    return Looper.myLooper() == Looper.getMainLooper();
  }
}
