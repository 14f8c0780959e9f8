/*
 * Downloads the web map's preplanned map area from a StubServer through OfflineMapTask and opens
 * the result as a mobile map package, and checks that an unknown area fails with the portal's
 * error and leaves no folder. Each test gets a fresh server and a portal set up for responder1;
 * waitFor polls a condition for up to 30 seconds while idling the main looper, and awaited and
 * loaded build on it. download starts the job and waits for its done listener, returning the job
 * and every progress value it reported.
 */
package com.esri.arcgisruntime.tasks.offlinemap

import android.app.Application
import android.os.Looper
import com.esri.arcgisruntime.concurrent.Job
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.UserCredential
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
import java.io.File

/**
 * The web map's preplanned area is listed and downloaded from the replacement portal through OfflineMapTask, and
 * opens as a mobile map package.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineMapTaskTest {

  /**
   * The download targets go under this folder, which JUnit removes after each test.
   */
  @get:Rule
  val folder = TemporaryFolder()

  private lateinit var server: StubServer
  private lateinit var portal: Portal

  @Before
  fun startServer() {
    server = StubServer.start(0, "stubs/server/sample-content.json")
    // The portal is created but not loaded here; each test loads it before building the task from
    // it.
    portal = Portal(server.baseUrl(), true).apply { credential = UserCredential("responder1", "River-Resp-1") }
  }

  @After
  fun stopServer() {
    server.stop()
    AuthenticationManager.CredentialCache.clear()
  }

  /** Waits for the condition, letting the main thread run the engine's listeners meanwhile. */
  private fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
      assertTrue(what, System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  private fun <T> awaited(future: ListenableFuture<T>): T {
    waitFor("future done") { future.isDone }
    return future.get()
  }

  private fun <T : Loadable> loaded(loadable: T): T {
    loadable.loadAsync()
    // Any end state ends the wait; callers assert LOADED where they need it.
    waitFor("loaded") { loadable.loadStatus != LoadStatus.LOADING && loadable.loadStatus != LoadStatus.NOT_LOADED }
    return loadable
  }

  private fun download(task: OfflineMapTask, area: PreplannedMapArea, into: File): Pair<Job, List<Int>> {
    // The parameters ask for SYNC_WITH_FEATURE_SERVICES as the update mode, and the download goes
    // to the given path.
    val job = task.downloadPreplannedOfflineMap(DownloadPreplannedOfflineMapParameters(area).apply {
      updateMode = PreplannedUpdateMode.SYNC_WITH_FEATURE_SERVICES
    }, into.path)
    val progress = mutableListOf<Int>()
    // Each progress change appends the job's current progress, so the list ends with the last
    // value reported.
    job.addProgressChangedListener { progress += job.progress }
    // done is set by the job-done listener, which the looper idling in waitFor lets run; a false
    // from start() fails at once instead of after 30 seconds.
    var done = false
    job.addJobDoneListener { done = true }
    assertTrue(job.start())
    waitFor("job done") { done }
    return Pair(job, progress)
  }

  @Test
  fun preplannedAreaIsDownloadedAndUnpackedIntoTheFolder() {
    val task = OfflineMapTask(PortalItem(loaded(portal), WEB_MAP_ID))
    // Lists the web map's preplanned areas, of which the sample content has exactly one.
    val areas = awaited(task.preplannedMapAreasAsync)
    assertEquals(listOf(AREA_ID), areas.map { it.portalItem.itemId })
    val area = loaded(areas[0])
    assertEquals(LoadStatus.LOADED, area.loadStatus)
    assertEquals("Downtown", area.portalItem.title)
    // The area's content items are its package, a single item here.
    assertEquals(listOf(PACKAGE_ID), awaited(area.contentItemsAsync).map { it.itemId })

    val into = File(folder.root, "Downtown")
    val (job, progress) = download(task, area, into)
    assertEquals(Job.Status.SUCCEEDED, job.status)
    assertEquals(100, job.progress)
    // The last progress reported is 100, the same as the finished job's progress.
    assertEquals(100, progress.last())
    assertEquals(into.path, (job.result as DownloadPreplannedOfflineMapResult).downloadDirectoryPath)

    // the unpacked package opens as a mobile map package whose map has the mission's task layer
    val mobileMapPackage = loaded(MobileMapPackage(into.path))
    assertEquals(LoadStatus.LOADED, mobileMapPackage.loadStatus)
    val map = loaded(mobileMapPackage.maps.single())
    assertEquals(listOf("Tasks"), map.operationalLayers.map { it.name })
    // No entry ending in .download remains in the folder once the package is unpacked.
    assertTrue(folder.root.list()!!.none { it.endsWith(".download") })
  }

  @Test
  fun unknownAreaFailsWithThePortalsError() {
    val task = OfflineMapTask(PortalItem(loaded(portal), WEB_MAP_ID))
    // The area is built from an item id absent from the sample content and is not loaded, so the
    // failure comes from the job itself.
    val (job, _) = download(task, PreplannedMapArea(PortalItem(portal, "0000000000000000000000000000ffff")),
      File(folder.root, "missing"))
    assertEquals(Job.Status.FAILED, job.status)
    assertEquals("Item does not exist or is inaccessible.", job.error.cause?.message)
    // A failed download leaves no target folder behind.
    assertTrue(!File(folder.root, "missing").exists())
  }

  private companion object {
    const val WEB_MAP_ID = "5a1e0000000000000000000000000002"
    const val AREA_ID = "5a1e0000000000000000000000000006"
    const val PACKAGE_ID = "5a1e0000000000000000000000000007"
  }
}
