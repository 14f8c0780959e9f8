/*
 * Drives the app's feature-layer helpers against a StubServer started for each test from the
 * sample content file: a portal sign-in, a task query, adding a report with a photo, and reading
 * the report and its attachment back. The helpers loaded, awaited and blocking each poll for up to
 * 30 seconds while idling the Robolectric main looper, because the engine delivers its listeners
 * there and an idle-less main thread would never see them complete. After each test the server
 * stops and the credential cache is cleared, so one test's sign-in cannot serve the next.
 */
package com.esri.arcgisruntime.data

import android.app.Application
import android.os.Looper
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.network.arcgis.FeatureProperties
import com.esri.responder.architecture.network.arcgis.createAndAddFeature
import com.esri.responder.architecture.network.arcgis.getArcGISAttachments
import com.esri.responder.architecture.network.arcgis.getResponderTaskQuery
import com.esri.responder.architecture.network.arcgis.queryFeatures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import responder.stubserver.StubServer
import java.util.UUID

/**
 * The app's feature layer extensions, after the portal sign-in, query a layer with the code's task where clause, add a
 * report with a photo attachment and read the photo back, over HTTP through the engine's service feature tables.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceFeatureTableTest {

  /**
   * Holds the photo file written for the attachment; JUnit deletes it after each test.
   */
  @get:Rule
  val folder = TemporaryFolder()

  private lateinit var server: StubServer

  @Before
  fun startServer() {
    // Port 0 is passed and every URL is built from server.baseUrl(), so the tests rely on no fixed
    // port.
    server = StubServer.start(0, "stubs/server/sample-content.json")
  }

  @After
  fun stopServer() {
    server.stop()
    // Clearing the process-wide cache means the next test's tables are authenticated only by that
    // test's own sign-in.
    AuthenticationManager.CredentialCache.clear()
  }

  private fun <T : Loadable> loaded(loadable: T): T {
    loadable.loadAsync()
    // The 30 second deadline fails the test through assertTrue instead of hanging when a load
    // never ends.
    val end = System.currentTimeMillis() + 30_000
    // NOT_LOADED is waited through as well as LOADING, so the loop does not stop before the load
    // has begun; any end state, including FAILED_TO_LOAD, ends the wait without being asserted
    // here.
    while (loadable.loadStatus == LoadStatus.LOADING || loadable.loadStatus == LoadStatus.NOT_LOADED) {
      assertTrue("loading ended", System.currentTimeMillis() < end)
      // Runs what the engine posted to the main looper, then sleeps 10 ms, so a 30 second wait is
      // roughly 3000 rounds.
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    return loadable
  }

  private fun <T> awaited(future: ListenableFuture<T>): T {
    val end = System.currentTimeMillis() + 30_000
    while (!future.isDone) {
      assertTrue("future done", System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    // The future is done at this point, so get() returns at once or throws the failure it ended
    // with.
    return future.get()
  }

  /** Runs the app's suspending call off the main thread, letting the main thread run the engine's listeners. */
  private fun <T> blocking(block: suspend () -> T): T {
    // Calling runBlocking here directly would block the thread whose looper the engine's listeners
    // need, so the call goes to Dispatchers.IO and this thread keeps idling the looper.
    val call = CoroutineScope(Dispatchers.IO).async { block() }
    val end = System.currentTimeMillis() + 30_000
    while (!call.isCompleted) {
      assertTrue("call done", System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    // The call has completed, so await returns its value or rethrows its exception without
    // waiting.
    return runBlocking { call.await() }
  }

  /**
   * For example service Flood_Response and layer 1 give the base URL followed by
   * /server/rest/services/Flood_Response/FeatureServer/1.
   */
  private fun layerUrl(service: String, layer: Int) = "${server.baseUrl()}/server/rest/services/$service/FeatureServer/$layer"

  @Test
  fun tasksQueryAndReportWithPhotoRoundTrip() {
    // the portal sign-in leaves the credential in the cache, where the tables opened by URL find it
    loaded(Portal(server.baseUrl(), true).apply { credential = UserCredential("responder1", "River-Resp-1") })

    val tasksLayer = FeatureLayerInfo.LayerInfo(1, "Tasks", "globalid", layerUrl("Flood_Response", 1))
    // queryFeatures returns the queried table together with the matching features, destructured
    // here into tasks and found.
    val (tasks, found) = blocking { tasksLayer.queryFeatures(getResponderTaskQuery("responder1")) }
    assertEquals("objectid", tasks.objectIdField)
    // Exactly one task matches responder1's query in the sample content, so the list of names has
    // one entry.
    assertEquals(listOf("Check levee section 4"), found.map { it.attributes["name"] })
    // The globalid attribute comes back typed as a UUID, not as a string.
    assertTrue(found.single().attributes["globalid"] is UUID)

    val photo = byteArrayOf(7, 8, 9, 10)
    // Four known bytes are written so the round trip can be checked both by size and byte for
    // byte.
    val photoFile = folder.newFile("photo.jpg").apply { writeBytes(photo) }
    val reportsLayer = FeatureLayerInfo.LayerInfo(0, "Reports", "globalid", layerUrl("Damage_Assessment", 0))
    // createAndAddFeature yields the new feature and the edit result; the feature's objectid
    // attribute must equal the object id the service assigned to the edit.
    val (report, result) = blocking {
      reportsLayer.createAndAddFeature(FeatureProperties("report-1", "globalid", "",
        mapOf("report_notes" to "Water over the road", "people_affected" to 3), Point(-90.1, 29.9, SpatialReferences.getWgs84()),
        setOf(photoFile.path)))
    }
    assertTrue(!result.hasCompletedWithErrors())
    assertEquals(result.objectId, report.attributes["objectid"])

    // Querying by the returned id, for example objectid = 5 if the service assigned 5, reads the
    // report back from the service rather than from the local feature.
    val (_, again) = blocking { reportsLayer.queryFeatures("objectid = ${result.objectId}") }
    assertEquals("Water over the road", again.single().attributes["report_notes"])
    // getArcGISAttachments gives a map whose one value holds the one attachment of the one feature
    // queried.
    val attachment = blocking { again.getArcGISAttachments() }.values.single().single()
    // The stored name only ends with _photo.jpg; the assertion message shows the actual name when
    // it does not.
    assertTrue(attachment.name, attachment.name.endsWith("_photo.jpg"))
    assertEquals("image/jpeg", attachment.contentType)
    // Size 4 matches the four bytes written, and the fetched data must equal them in order.
    assertEquals(4L, attachment.size)
    assertEquals(photo.toList(), awaited(attachment.fetchDataAsync()).readBytes().toList())
  }
}
