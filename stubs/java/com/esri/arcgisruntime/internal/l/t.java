// Stand-in for the engine: portal helpers: a(portal) makes sure a portal is loaded (loads it and waits), c() the
// culture the engine sends to the portal.
package com.esri.arcgisruntime.internal.l;

import com.esri.arcgisruntime.internal.locale.LocaleHelper;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public final class t {

  private t() {
  }

  /**
   * Loads the loadable (a portal) if needed and waits; fails with an IOException carrying the load error.
   */
  public static void a(Loadable loadable) throws IOException {
    if (loadable.getLoadStatus() == LoadStatus.LOADED) {
      return;
    }
    CountDownLatch done = new CountDownLatch(1);
    loadable.addDoneLoadingListener(done::countDown);
    loadable.loadAsync();
    try {
      done.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IOException("Interrupted while loading", e);
    }
    if (loadable.getLoadStatus() != LoadStatus.LOADED) {
      Throwable error = loadable.getLoadError();
      Throwable cause = error != null && error.getCause() != null ? error.getCause() : error;
      throw cause instanceof IOException ? (IOException) cause : new IOException("Failed to load", cause);
    }
  }

  public static String c() {
    return LocaleHelper.getCulture();
  }
}
