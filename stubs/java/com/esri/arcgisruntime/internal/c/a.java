// Stand-in for the engine: another name of the cancellation check (concurrent.CancellationCheck).
package com.esri.arcgisruntime.internal.c;

import com.esri.arcgisruntime.internal.concurrent.CancellationCheck;

public final class a {

  private a() {
  }

  public static void a() {
    CancellationCheck.throwIfCancelled();
  }
}
