/*
 * Tests the mission server client against a StubServer started from the sample content, doing the
 * portal steps with plain OkHttp calls. signIn posts generateToken with a username and password to
 * get a user token. missionServer reads the portal's server list, picks the mission server and the
 * hosting server, and trades the user token for a federated token. connectionInfo passes both
 * tokens to the Retrofit service that ServiceGenerator creates. open then starts a WebSocket from
 * that info and waits for the handshake, and Frames queues incoming text frames for next to
 * search.
 */
package com.esri.responder.architecture.network.retrofit

import android.app.Application
import android.os.Looper
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.architecture.network.retrofit.dataModel.FederatedToken
import com.esri.responder.architecture.network.retrofit.dataModel.ServerListInfo
import com.esri.responder.architecture.network.retrofit.dataModel.SocketConnectionInfo
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import responder.stubserver.StubServer
import retrofit2.HttpException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The mission server client (server list, federated token, connection info, health, message WebSocket)
 * against the replacement portal and mission server, the way MissionServer and SyncedPortal use it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MissionServerAPITest {

  private lateinit var server: StubServer
  /**
   * One client serves every plain HTTP call made by a test instance.
   */
  private val http = OkHttpClient()
  private val missionId = "5a1e0000000000000000000000000001"

  @Before
  fun startServer() {
    server = StubServer.start(0, "stubs/server/sample-content.json")
  }

  @After
  fun stopServer() {
    server.stop()
  }

  /**
   * Sends the pairs as form fields in a POST and returns the reply body as text; use closes the
   * response.
   */
  private fun post(path: String, vararg form: Pair<String, String>): String {
    val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
    return http.newCall(Request.Builder().url(server.baseUrl() + path).post(body).build()).execute().use { it.body!!.string() }
  }

  /**
   * Returns the token field of generateToken's JSON reply; getString throws when the reply has
   * none, which fails the test.
   */
  private fun signIn(user: String, password: String): String =
    JSONObject(post("/sharing/rest/generateToken", "username" to user, "password" to password, "f" to "json")).getString("token")

  /** The mission server listed by the portal, and a federated token of the signed-in user for it. */
  private fun missionServer(userToken: String): Pair<ServerListInfo.ServerInfo, FederatedToken> {
    // Reads the server list with the user token on the query string and parses it with Gson.
    val list = http.newCall(Request.Builder().url("${server.baseUrl()}/sharing/rest/portals/self/servers?f=json&token=$userToken").build())
      .execute().use { Gson().fromJson(it.body!!.string(), ServerListInfo::class.java) }
    // first throws when no listed server has the mission-server function, which fails the test.
    val missionServer = list.servers.first { it.serverFunction == ServerListInfo.ServerFunction.MISSION_SERVER.value }
    val hosting = list.servers.first { it.serverRole == ServerListInfo.ServerRole.HOSTING_SERVER.value }
    // A second generateToken call, this time with the user token in place of a password: serverURL
    // names the hosting server and referer names the mission server.
    val token = Gson().fromJson(
      post("/sharing/rest/generateToken", "token" to userToken, "serverURL" to hosting.safeUrl, "referer" to missionServer.safeUrl, "f" to "json"),
      FederatedToken::class.java
    )
    return missionServer to token
  }

  /**
   * runBlocking because getConnectionInfo suspends. The added slash turns safeUrl into a Retrofit
   * base URL, which has to end in "/".
   */
  private fun connectionInfo(user: String, password: String): SocketConnectionInfo = runBlocking {
    val userToken = signIn(user, password)
    val (info, token) = missionServer(userToken)
    // The portal token goes into the credential and the federated token into the call's own token
    // argument.
    ServiceGenerator.createMissionService("${info.safeUrl}/", UserCredential.createFromToken(userToken, "")).getConnectionInfo(missionId, token.token)
  }

  /**
   * OkHttp calls this listener on its own threads; the blocking queues hand the frames and the
   * open outcome over to the test thread.
   */
  private class Frames : WebSocketListener() {
    val received = LinkedBlockingQueue<String>()
    val opened = LinkedBlockingQueue<Boolean>()
    override fun onOpen(webSocket: WebSocket, response: Response) { opened.add(true) }
    override fun onMessage(webSocket: WebSocket, text: String) { received.add(text) }
    /**
     * Adds false so that a failed handshake ends open's wait at once and fails its assertion,
     * instead of timing out.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { opened.add(false) }

    /** The next frame whose top-level key is [key], skipping others. */
    fun next(key: String): JSONObject {
      // Searches for up to 10 seconds and idles the main looper on each round.
      val end = System.currentTimeMillis() + 10_000
      while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // poll waits at most 50 ms; on null the loop goes round again, so the deadline is still
        // checked.
        val frame = received.poll(50, TimeUnit.MILLISECONDS) ?: continue
        val json = JSONObject(frame)
        // A frame without the key is dropped, so a later call looking for another key can't find
        // it.
        if (json.has(key)) return json
      }
      throw AssertionError("no $key frame")
    }
  }

  private fun open(info: SocketConnectionInfo, presence: Boolean): Pair<WebSocket, Frames> {
    val frames = Frames()
    // createWebSocket returns before the handshake finishes.
    val socket = ServiceGenerator.createWebSocket(info, frames, presence)
    // Waits up to 10 seconds; !! fails the test if neither onOpen nor onFailure ran by then.
    assertTrue("socket opened", frames.opened.poll(10, TimeUnit.SECONDS)!!)
    return socket to frames
  }

  @Test
  fun membersConnectThroughTheListedMissionServerAndRelayAChatMessage() {
    val first = connectionInfo("responder1", "River-Resp-1")
    val second = connectionInfo("responder2", "River-Resp-2")
    assertEquals("responder1", first.username)
    // The message URL points at the server's WebSocket port on loopback, not at its HTTP base URL.
    assertTrue(first.getMessageUrl().startsWith("ws://127.0.0.1:${server.webSocketPort()}/"))

    val (socket2, frames2) = open(second, presence = false)
    // Subscriptions are plain text frames of the form subscribe:channel:missionId.
    socket2.send("subscribe:messages:$missionId")
    socket2.send("subscribe:presence:$missionId")
    // Only the first acknowledgement is checked; the calls below, which look for other keys, drop
    // any later ones.
    assertEquals("messages/$missionId", frames2.next("subscriptions").getJSONObject("subscriptions").getString("added"))

    // The first member connects with presence: the other sees it arrive.
    val (socket1, _) = open(first, presence = true)
    socket1.send("subscribe:messages:$missionId")
    // The attributes of the first entry in the presence frame's array.
    val presence = frames2.next("presence").getJSONArray("presence").getJSONObject(0).getJSONObject("attributes")
    assertEquals("responder1", presence.getString("sender"))
    assertEquals("client-set", presence.getString("presence_type"))

    // One message in a messages array, its fields under attributes; msg_time is the current time
    // in epoch milliseconds.
    val message = JSONObject().put("messages", org.json.JSONArray().put(JSONObject().put("attributes", JSONObject()
      .put("msg_id", "9b1d2f1e-0000-4000-8000-000000000001").put("mission_id", missionId).put("sender", "responder1")
      .put("device_id", "responder1").put("msg_type", 0).put("msg_content", "Road closed at the bridge")
      .put("msg_time", System.currentTimeMillis()))))
    socket1.send(message.toString())
    // Reaching the second member shows that the server passed on the first member's message.
    val relayed = frames2.next("messages").getJSONArray("messages").getJSONObject(0).getJSONObject("attributes")
    assertEquals("Road closed at the bridge", relayed.getString("msg_content"))
    assertEquals("responder1", relayed.getString("sender"))

    // 1000 is the WebSocket close code for a normal closure.
    socket1.close(1000, null)
    socket2.close(1000, null)

    val health = runBlocking {
      // The health check signs in as another user and uses the server's base URL plus /mission/,
      // not the listed mission server URL.
      ServiceGenerator.createMissionService("${server.baseUrl()}/mission/", UserCredential.createFromToken(signIn("manager1", "River-Mgr-1"), "")).getServerHealthCheck()
    }
    assertTrue(health.isRunning)
  }

  @Test
  fun connectionInfoIsRefusedForATokenTheServerDidNotIssue() {
    // A real user token is used here only to find the mission server's URL.
    val info = missionServer(signIn("responder1", "River-Resp-1")).first
    try {
      runBlocking {
        // Both the credential token and the federated token argument are a string the server never
        // issued.
        ServiceGenerator.createMissionService("${info.safeUrl}/", UserCredential.createFromToken("not-a-token", "")).getConnectionInfo(missionId, "not-a-token")
      }
      // Reached only if the call did not throw.
      fail("connection info for an unknown token")
    } catch (e: HttpException) {
      // Retrofit's suspending call throws HttpException for a non-2xx reply; the test expects 401.
      assertEquals(401, e.code())
    }
  }
}
