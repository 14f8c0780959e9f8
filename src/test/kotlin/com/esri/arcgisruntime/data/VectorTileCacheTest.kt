/*
 * Follows a VectorTileCache through a failed load, an ignored second loadAsync and a successful
 * retry, recording every status change and whether each done-loading callback ran on the main
 * thread. The file is created and deleted first so that only its path exists; writing three bytes
 * to it later is what lets the retry succeed. idleMainLooperUntil idles the main looper until a
 * condition holds, failing the test after ten seconds.
 */
package com.esri.arcgisruntime.data

import android.app.Application
import android.os.Looper
import com.esri.arcgisruntime.loadable.LoadStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.Collections

/**
 * A loadable goes NOT_LOADED → LOADING → FAILED_TO_LOAD, stays failed on loadAsync, and loads on retry; its done
 * listener runs on the main thread after each attempt until removed (the app's AwaitRunnable retries that way).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VectorTileCacheTest {

  private fun idleMainLooperUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      assertTrue(System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  @Test
  fun loadFailsWithoutTheFileAndRetrySucceedsOnceItIsThere() {
    // createTempFile gives a unique path, and deleting the file leaves that path pointing at
    // nothing, so the first load fails.
    val file = File.createTempFile("basemap", ".vtpk").apply { delete() }
    val cache = VectorTileCache(file.path)
    // A synchronized list, so additions from whichever thread reports status changes are seen by
    // the test thread.
    val states = Collections.synchronizedList(mutableListOf<LoadStatus>())
    val doneOnMainThread = mutableListOf<Boolean>()
    cache.addLoadStatusChangedListener { states.add(it.newLoadStatus) }
    cache.addDoneLoadingListener { doneOnMainThread.add(Looper.myLooper() == Looper.getMainLooper()) }
    assertEquals(LoadStatus.NOT_LOADED, cache.loadStatus)

    cache.loadAsync()
    // The first done callback marks the end of the failed attempt.
    idleMainLooperUntil { doneOnMainThread.size == 1 }
    assertEquals(LoadStatus.FAILED_TO_LOAD, cache.loadStatus)
    assertNotNull(cache.loadError)
    assertNull(cache.sourceInfo)

    // After a failure, loadAsync starts no new attempt: the status stays FAILED_TO_LOAD and no
    // further LOADING is recorded, as the final states list confirms.
    cache.loadAsync()
    assertEquals(LoadStatus.FAILED_TO_LOAD, cache.loadStatus)

    file.writeBytes(byteArrayOf(1, 2, 3))
    // retryLoadAsync is what reloads a failed loadable; the second done callback marks the end of
    // that attempt.
    cache.retryLoadAsync()
    idleMainLooperUntil { doneOnMainThread.size == 2 }
    assertEquals(LoadStatus.LOADED, cache.loadStatus)
    assertNull(cache.loadError)
    assertNotNull(cache.sourceInfo)
    assertEquals(listOf(true, true), doneOnMainThread)
    // Two attempts give exactly four transitions; NOT_LOADED never appears because it is the state
    // before any change.
    assertEquals(
      listOf(LoadStatus.LOADING, LoadStatus.FAILED_TO_LOAD, LoadStatus.LOADING, LoadStatus.LOADED), states.toList()
    )
    file.delete()
  }
}
