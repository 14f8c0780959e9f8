package com.esri.arcgisruntime.portal

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.io.JsonEmbeddedException
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.security.AuthenticationChallenge
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.OAuthConfiguration
import com.esri.arcgisruntime.security.OAuthLoginManager
import com.esri.arcgisruntime.security.OAuthTokenCredential
import com.esri.arcgisruntime.security.OAuthTokenCredentialRequest
import com.esri.arcgisruntime.security.UserCredential
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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
import java.io.File
import java.io.IOException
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
    AuthenticationManager.setAuthenticationChallengeHandler(null)
    AuthenticationManager.clearOAuthConfigurations()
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

  /** Waits for a future, letting the main thread run the engine's listeners meanwhile. */
  private fun <T> awaited(future: ListenableFuture<T>): T {
    val end = System.currentTimeMillis() + 30_000
    while (!future.isDone) {
      assertTrue("future done", System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    return future.get()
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
    val servers = JSONObject(portal.sendRequestAsync("${portal.uri}/sharing/rest/portals/0123456789ABCDEF/servers/?f=json")
      .get(30, TimeUnit.SECONDS))
    assertEquals(2, servers.getJSONArray("servers").length())
  }

  @Test
  fun refusedSignInUnknownItemAndNoConnectionAreLoadErrors() {
    val refused = loaded(portal("wrong"))
    assertEquals(LoadStatus.FAILED_TO_LOAD, refused.loadStatus)
    assertTrue(refused.loadError.cause is JsonEmbeddedException)
    assertEquals("Unable to generate token.", refused.loadError.cause?.message)

    val item = loaded(PortalItem(loaded(portal("River-Resp-1")), "0000000000000000000000000000ffff"))
    assertEquals(LoadStatus.FAILED_TO_LOAD, item.loadStatus)
    assertEquals("Item does not exist or is inaccessible.", item.loadError.cause?.message)

    val stopped = StubServer.start(0, "stubs/server/sample-content.json").apply { stop() }
    val unreachable = loaded(Portal(stopped.baseUrl(), true).apply { credential = UserCredential("responder1", "River-Resp-1") })
    assertEquals(LoadStatus.FAILED_TO_LOAD, unreachable.loadStatus)
    assertTrue(unreachable.loadError.cause is IOException)
  }

  @Test
  fun photoIsAddedToTheUsersFolderAndSharedWithTheMissionGroup() {
    val portal = loaded(portal("River-Resp-1"))
    val user = portal.user
    val group = awaited(portal.findGroupsAsync(PortalQueryParameters().apply { setQueryForItemWithId(GROUP_ID) }))
      .results.single()
    val folder = awaited(user.createFolderAsync("Flood Response"))
    assertEquals(listOf(folder.folderId), awaited(user.fetchContentAsync()).folders.map { it.folderId })

    val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
    val newItem = PortalItem(portal, PortalItem.Type.IMAGE, "0_1", null, null, listOf("Mission Attachment"))
    val itemId = awaited(user.addPortalItemAsync(newItem, PortalItemContentParameters.createFileContent(photo, "0_1.jpg"), folder))

    val added = PortalItem(portal, itemId)
    assertEquals(listOf(group), awaited(added.shareWithGroupsAsync(listOf(group))))
    assertEquals(PortalItem.Access.SHARED, added.access)
    assertEquals(listOf("Mission Attachment"), added.tags)
    assertEquals(listOf<Byte>(1, 2, 3), awaited(added.fetchDataAsync()).readBytes().toList())
  }

  @Test
  fun oauthChallengeSignsInWithTheCodeOfTheAuthorizationPage() {
    val portalUrl = server.baseUrl()
    AuthenticationManager.addOAuthConfiguration(OAuthConfiguration(portalUrl, CLIENT_ID, null))
    AuthenticationManager.setAuthenticationChallengeHandler { challenge ->
      assertEquals(AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE, challenge.type)
      // the user signs in on the authorization page, which sends the browser on to the approval page with the code
      val page = OAuthTokenCredentialRequest.getAuthorizationUrl(portalUrl, CLIENT_ID, null, 0)
      val signIn = FormBody.Builder().add("username", "responder2").add("password", "River-Resp-2").build()
      val approval = OkHttpClient().newCall(Request.Builder().url(page).post(signIn).build()).execute()
        .use { it.request.url.toString() }
      val credential = OAuthLoginManager(portalUrl, CLIENT_ID, null, 0)
        .fetchOAuthTokenCredentialAsync(Intent().setData(Uri.parse(approval))).get(30, TimeUnit.SECONDS)
      AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL, credential)
    }

    val portal = loaded(Portal(portalUrl, true))
    assertEquals(LoadStatus.LOADED, portal.loadStatus)
    assertTrue(portal.credential is OAuthTokenCredential)
    assertEquals("responder2", portal.user.username)
  }

  @Test
  fun helperServicesReadFromJsonWithoutListsGiveEmptyListsAndMaps() {
    val helperServices = HelperServices.fromJson("""{"geometry":{"url":"https://example.com/Geometry"}}""")
    assertEquals("https://example.com/Geometry", helperServices.geometryService)
    assertEquals(emptyList<ElevationServiceInfo>(), helperServices.defaultElevationServices)
    assertEquals(emptyList<GeocodeServiceInfo>(), helperServices.geocodeServices)
    assertEquals(emptyMap<String, Any>(), helperServices.unknownJson)
    assertEquals(emptyMap<String, Any>(), helperServices.unsupportedJson)
  }

  private companion object {
    const val CLIENT_ID = "responder-app"
    const val GROUP_ID = "5a1e00000000000000000000000000a1"
    const val MISSION_ID = "5a1e0000000000000000000000000001"
  }
}
