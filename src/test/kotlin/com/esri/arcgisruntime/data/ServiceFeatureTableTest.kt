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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import responder.stubserver.StubServer
import java.util.UUID

/** A service feature table opened by URL after the portal sign-in queries, adds and reads attachments over HTTP. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceFeatureTableTest {

  private lateinit var server: StubServer

  @Before
  fun startServer() {
    server = StubServer.start(0, "stubs/server/sample-content.json")
  }

  @After
  fun stopServer() {
    server.stop()
    AuthenticationManager.CredentialCache.clear()
  }

  private fun <T : Loadable> loaded(loadable: T): T {
    loadable.loadAsync()
    val end = System.currentTimeMillis() + 30_000
    while (loadable.loadStatus == LoadStatus.LOADING || loadable.loadStatus == LoadStatus.NOT_LOADED) {
      assertTrue("loading ended", System.currentTimeMillis() < end)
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
    return future.get()
  }

  private fun layerUrl(service: String, layer: Int) = "${server.baseUrl()}/server/rest/services/$service/FeatureServer/$layer"

  @Test
  fun tasksQueryAndReportWithPhotoRoundTrip() {
    // the portal sign-in leaves the credential in the cache, where the tables opened by URL find it
    loaded(Portal(server.baseUrl(), true).apply { credential = UserCredential("responder1", "River-Resp-1") })

    val tasks = loaded(ServiceFeatureTable(layerUrl("Flood_Response", 1)))
    assertEquals(LoadStatus.LOADED, tasks.loadStatus)
    assertEquals("objectid", tasks.objectIdField)
    tasks.featureRequestMode = ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE
    // the clause of getResponderTaskQuery
    val where = "(assignee_id= 'responder1') AND ( (status= 1) OR (status= 2) OR (status= 4)) AND(stale_time >= '2026-01-01 00:00:00')"
    val found = awaited(tasks.populateFromServiceAsync(QueryParameters().apply { whereClause = where }, true, listOf("*")))
      .toList()
    assertEquals(listOf("Check levee section 4"), found.map { it.attributes["name"] })
    assertTrue(found.single().attributes["globalid"] is UUID)

    val reports = loaded(ServiceFeatureTable(layerUrl("Damage_Assessment", 0)))
    reports.featureRequestMode = ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE
    val report = reports.createFeature(mapOf<String, Any>("report_notes" to "Water over the road", "people_affected" to 3),
      Point(-90.1, 29.9, SpatialReferences.getWgs84())) as ArcGISFeature
    val photo = byteArrayOf(7, 8, 9, 10)
    awaited(report.addAttachmentAsync(photo, "image/jpeg", "1_photo.jpg"))
    awaited(reports.addFeatureAsync(report))
    val result = awaited(reports.applyEditsAsync()).single()
    assertTrue(!result.hasCompletedWithErrors())
    assertEquals(result.objectId, report.attributes["objectid"])

    val again = awaited(reports.populateFromServiceAsync(
      QueryParameters().apply { whereClause = "objectid = ${result.objectId}" }, true, listOf("*"))).single() as ArcGISFeature
    assertEquals("Water over the road", again.attributes["report_notes"])
    val attachment = awaited(again.fetchAttachmentsAsync()).single()
    assertEquals("1_photo.jpg", attachment.name)
    assertEquals(4L, attachment.size)
    assertEquals(photo.toList(), awaited(attachment.fetchDataAsync()).readBytes().toList())
  }
}
