package com.esri.responder.architecture.network.arcgis

import android.app.Application
import android.os.Looper
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.util.await
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import responder.stubserver.StubServer
import java.io.File

/**
 * The app's map area download: ArcGISFileTransfer downloads the web map's preplanned area from the replacement portal
 * into the folder the app gives, reporting progress and the folder, and the folder opens as the offline map.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArcGISFileTransferTest {

  @get:Rule
  val folder = TemporaryFolder()

  private lateinit var server: StubServer

  @Before
  fun start() {
    server = StubServer.start(0, "stubs/server/sample-content.json")
    // SyncedPortal watches the connectivity through the application the app registers in Koin
    startKoin { modules(module { single<Application> { RuntimeEnvironment.getApplication() } }) }
    val portal = Portal(server.baseUrl(), true).apply { credential = UserCredential("responder1", "River-Resp-1") }
    SyncedPortal.init(waitedFor { portal.await() })
  }

  @After
  fun stop() {
    stopKoin()
    server.stop()
    AuthenticationManager.CredentialCache.clear()
  }

  /** Runs the app's suspending call off the main thread, letting the main thread run the engine's listeners. */
  private fun <T> waitedFor(block: suspend () -> T): T {
    val call = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.UNDISPATCHED) { block() }
    val end = System.currentTimeMillis() + 30_000
    while (!call.isCompleted) {
      assertTrue("call done", System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    return runBlocking { call.await() }
  }

  /** The transfer's updates up to and with its result or error. */
  private fun updates(transfer: () -> Flow<TransferResult<String>>): List<TransferResult<String>> = waitedFor {
    transfer().transformWhile { emit(it); it is TransferResult.Progress }.toList()
  }

  @Test
  fun mapAreaIsDownloadedAndOpensAsTheOfflineMap() {
    val into = File(folder.root, "Downtown")
    val updates = updates { ArcGISFileTransfer().downloadPreplannedMapArea("area-1", WEB_MAP_ID, AREA_ID, into.path) }
    assertEquals(TransferResult.Result(into.path), updates.last())
    assertTrue(updates.dropLast(1).all { it is TransferResult.Progress })

    // the offline map the app opens from the folder: the area's web map with the mission's task layer
    val map = waitedFor { SyncedPortal.getPortalMap(MobileMapPackage(into.path)).await() }
    assertEquals(LoadStatus.LOADED, map.loadStatus)
    assertEquals(listOf("Tasks"), map.operationalLayers.map { it.name })
  }

  @Test
  fun unknownAreaEndsWithThePortalsError() {
    val updates = updates {
      ArcGISFileTransfer().downloadPreplannedMapArea("area-2", WEB_MAP_ID, "0000000000000000000000000000ffff",
        File(folder.root, "missing").path)
    }
    assertEquals("Item does not exist or is inaccessible.", (updates.last() as TransferResult.Error).message)
  }

  @Test
  fun mapAreaDownloadCollectedOnlyAfterItEndedStillGivesTheFolder() {
    val into = File(folder.root, "Downtown")
    val transfer = ArcGISFileTransfer().downloadPreplannedMapArea("area-3", WEB_MAP_ID, AREA_ID, into.path)
    // the job unpacks the area and ends before anyone collects
    waitedFor { while (!File(into, "package.info").exists()) delay(10) }
    waitedFor { delay(500) }
    assertEquals(TransferResult.Result(into.path), updates { transfer }.last())
  }

  @Test
  fun symbolOfALayerThatDoesNotLoadEndsWithAnError() {
    val layer = FeatureLayerInfo.LayerInfo(0, "Gone", "GlobalID", "${server.baseUrl()}/missing/FeatureServer/0")
    val task = FeatureProperties("t1", "GlobalID", "{t1}", emptyMap(), Point(0.0, 0.0, SpatialReferences.getWgs84()), emptySet())
    val updates = updates { ArcGISFileTransfer().downloadLayerSymbolThumbnail(task, layer, File(folder.root, "t1.png").path) }
    assertTrue(updates.last() is TransferResult.Error)
  }

  private companion object {
    const val WEB_MAP_ID = "5a1e0000000000000000000000000002"
    const val AREA_ID = "5a1e0000000000000000000000000006"
  }
}
