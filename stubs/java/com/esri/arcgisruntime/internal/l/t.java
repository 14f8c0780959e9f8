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
    Runnable listener = done::countDown;
    loadable.addDoneLoadingListener(listener);
    loadable.loadAsync();
    try {
      done.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IOException("Interrupted while loading", e);
    } finally {
      loadable.removeDoneLoadingListener(listener);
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

  /**
   * Run before a map is saved to a portal: the stand-in has nothing to prepare.
   */
  public static void b() {
  }

  /**
   * Would give a web map item being saved the extent of the map's initial viewpoint; the stand-in portal keeps no
   * item extents, so there is nothing to give.
   */
  public static void a(com.esri.arcgisruntime.mapping.Item item, com.esri.arcgisruntime.mapping.Viewpoint viewpoint) {
  }
}
