package com.esri.arcgisruntime.data

import android.app.Application
import com.esri.arcgisruntime.loadable.LoadStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A loadable goes NOT_LOADED → LOADING → FAILED_TO_LOAD, stays failed on loadAsync, and loads on retry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VectorTileCacheTest {

  private fun loadAndWait(cache: VectorTileCache, load: () -> Unit) {
    val done = CountDownLatch(1)
    load()
    cache.addDoneLoadingListener { done.countDown() }
    assertEquals(true, done.await(10, TimeUnit.SECONDS))
  }

  @Test
  fun loadFailsWithoutTheFileAndRetrySucceedsOnceItIsThere() {
    val file = File.createTempFile("basemap", ".vtpk").apply { delete() }
    val cache = VectorTileCache(file.path)
    val states = Collections.synchronizedList(mutableListOf<LoadStatus>())
    cache.addLoadStatusChangedListener { states.add(it.newLoadStatus) }
    assertEquals(LoadStatus.NOT_LOADED, cache.loadStatus)

    loadAndWait(cache) { cache.loadAsync() }
    assertEquals(LoadStatus.FAILED_TO_LOAD, cache.loadStatus)
    assertNotNull(cache.loadError)
    assertNull(cache.sourceInfo)

    cache.loadAsync()
    assertEquals(LoadStatus.FAILED_TO_LOAD, cache.loadStatus)

    file.writeBytes(byteArrayOf(1, 2, 3))
    loadAndWait(cache) { cache.retryLoadAsync() }
    assertEquals(LoadStatus.LOADED, cache.loadStatus)
    assertNull(cache.loadError)
    assertNotNull(cache.sourceInfo)
    assertEquals(
      listOf(LoadStatus.LOADING, LoadStatus.FAILED_TO_LOAD, LoadStatus.LOADING, LoadStatus.LOADED), states.toList()
    )
    file.delete()
  }
}
