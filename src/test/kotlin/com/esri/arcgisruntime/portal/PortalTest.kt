package com.esri.arcgisruntime.portal

import android.app.Application
import android.os.Looper
import com.esri.arcgisruntime.io.JsonEmbeddedException
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.UserCredential
import org.json.JSONObject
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
import java.util.concurrent.TimeUnit

/** The engine's Portal and PortalItem sign in to the replacement portal and read its content over HTTP. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PortalTest {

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

  /** Loads and waits, letting the main thread run the engine's listeners meanwhile. */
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

  private fun portal(password: String) =
    Portal(server.baseUrl(), true).apply { credential = UserCredential("responder1", password) }

  @Test
  fun signedInPortalFindsTheMissionAndItsData() {
    val portal = loaded(portal("River-Resp-1"))
    assertEquals(LoadStatus.LOADED, portal.loadStatus)
    assertEquals("responder1", portal.user.username)
    assertEquals(LoadStatus.LOADED, portal.user.loadStatus)
    assertEquals("8.4", JSONObject(portal.portalInfo.toJson()).getString("currentVersion"))

    val found = portal.findItemsAsync(
      PortalQueryParameters("id:$MISSION_ID AND type:mission AND typekeywords:\"StatusActive\"")).get(30, TimeUnit.SECONDS)
    assertEquals(listOf(MISSION_ID), found.results.map { it.itemId })

    val item = loaded(PortalItem(portal, MISSION_ID))
    assertEquals(LoadStatus.LOADED, item.loadStatus)
    assertEquals("Flood Response", item.title)
    assertEquals(PortalItem.Type.MISSION, item.type)
    val data = JSONObject(String(item.fetchDataAsync().get(30, TimeUnit.SECONDS).readBytes()))
    assertEquals(2, data.getInt("currentVersion"))

    // a URL the app builds itself goes out with the portal's token
    val servers = JSONObject(portal.sendRequestAsync("${portal.uri}/sharing/rest/portals/self/servers?f=json")
      .get(30, TimeUnit.SECONDS))
    assertEquals(2, servers.getJSONArray("servers").length())
  }

  @Test
  fun wrongPasswordFailsTheLoadAndAnUnknownItemFailsToLoad() {
    val refused = loaded(portal("wrong"))
    assertEquals(LoadStatus.FAILED_TO_LOAD, refused.loadStatus)
    assertTrue(refused.loadError.cause is JsonEmbeddedException)
    assertEquals("Unable to generate token.", refused.loadError.cause?.message)

    val item = loaded(PortalItem(loaded(portal("River-Resp-1")), "0000000000000000000000000000ffff"))
    assertEquals(LoadStatus.FAILED_TO_LOAD, item.loadStatus)
    assertEquals("Item does not exist or is inaccessible.", item.loadError.cause?.message)
  }

  private companion object {
    const val MISSION_ID = "5a1e0000000000000000000000000001"
  }
}
