/*
 * Builds a FileDownloaderCache whose download function returns an empty flow and a Job that never
 * completes, so every item stays DOWNLOADING. Eight threads then ask it for 4000 items. Each state
 * returned must be DOWNLOADING, and downloadState must afterwards return equal states for the same
 * ids, in the same order.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.impl.FileRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Files
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * A download cache asked by several threads at once, as the mission server asks for every task status thumbnail when
 * a mission connects: each item gets its own state, and a state asked for again is the same one.
 */
class FileDownloaderCacheTest {

  @Test
  fun downloadsStartedFromSeveralThreadsAtOnceEachKeepTheirState() {
    // A fresh temporary folder as the cache's file root.
    val repo = FileRepository(Files.createTempDirectory("files").toString())
    // each transfer is still running
    val cache = ResponderFileTransferImpl.FileDownloaderCache<String>(repo, "thumbnail", listOf(), { it }, { null },
      { _, _, _ -> ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(emptyFlow(), Job()) })
    // Eight threads, enough that several download calls run at the same moment.
    val pool = Executors.newFixedThreadPool(8)
    try {
      val ids = (0 until 4000).map { "item$it" }
      // Every call is submitted before any result is awaited, so they overlap; get rethrows any
      // exception a call threw.
      val states = ids.map { id -> pool.submit(Callable { cache.download(id) }) }.map { it.get() }
      assertTrue(states.all { it.value is DownloadState.DOWNLOADING })
      // Asked again, each id must give back the state its download returned.
      assertEquals(states, ids.map { cache.downloadState(it) })
    } finally {
      pool.shutdown()
    }
  }
}
