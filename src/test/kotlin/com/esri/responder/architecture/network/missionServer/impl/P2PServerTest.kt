/*
 * Runs the app's peer-to-peer MissionServerMediator, resolved from Koin by the name "IpServer",
 * with both sides of the exchange on this machine. The address preference and the Wi-Fi shadow's
 * DHCP info are set before Koin builds the server. A plain datagram socket then plays the other
 * device's broadcast, and a ServerSocket plays its inbox. The order is: connect, wait for
 * CONNECTED, send one envelope to the multicast receive port, poll the database, then send an
 * answer and read the TCP connection the server opens to the peer. The port numbers on both sides
 * come from a default ServerSettings.
 */
package com.esri.responder.architecture.network.missionServer.impl

import android.app.Activity
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import androidx.preference.PreferenceManager
import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.arcgis.featureJsonToMessage
import com.esri.responder.architecture.network.arcgis.toFeatureJson
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.architecture.network.missionServer.entity.p2p.P2PMessage
import com.esri.responder.until
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Instant
import java.util.UUID

/**
 * Peer to peer without a server, on this machine: the app's P2PServer (the "IpServer" of the app's start) is pointed
 * at loopback by its address setting, and the other device is a peer socket on 127.0.0.2.
 */
@RunWith(RobolectricTestRunner::class)
class P2PServerTest {

  /**
   * Used both for the mission passed to connect and in the envelope, so the broadcast belongs to
   * the connected mission.
   */
  private val missionId = "5a1e0000000000000000000000000001"

  @After
  fun tearDown() {
    // Koin, set up inside the test through KoinInjector, is stopped even when an assertion failed,
    // so the next test can start its own.
    stopKoin()
  }

  /**
   * A chat from one user to another; the conversation key stays the same whichever way the message
   * goes.
   */
  private fun chat(from: String, to: String, text: String) = Message(
    id = UUID.randomUUID().toString(), missionId = missionId, senderMemberType = MemberType.RESPONDER,
    messageType = Message.MessageType.CHAT, senderUserName = from, messageUserNames = setOf(to),
    messageTeamInfo = setOf(), timeStamp = Instant.now(), staleTime = Instant.ofEpochMilli(2384424000000),
    location = Location(-122.41, 37.78), chatText = text, chatConversationKey = "responder1,responder2"
  )

  @Test
  fun aPeerBroadcastReachesTheDatabaseAndTheAnswerGoesStraightToThePeer() {
    val app = RuntimeEnvironment.getApplication()
    // commit writes synchronously, so the address is stored before the server is resolved and
    // connects.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
      .putString(app.getString(R.string.settings_p2p_address_key), "127.0.0.1").commit()
    // Set before Koin builds the server, so any DHCP info the server reads from WifiManager is
    // already in place.
    shadowOf(app.getSystemService(WifiManager::class.java)).setDhcpInfo(DhcpInfo().apply { ipAddress = 0x0100007f })
    // what the launcher activity does at its start: the resources the server reads come from it
    KoinInjector.setKoinActivityContext(Robolectric.buildActivity(Activity::class.java).setup().get())
    val koin = KoinInjector.koin()
    // No portal takes part, so the session stores responder1 with an empty server URL and
    // credential.
    koin.get<ResponderSessionInfoRepository>().update(SessionInfo("responder1", Member("responder1", "", "", "responder1"), "", ""))
    val db = koin.get<ResponderDatabaseMediator>()
    // Chosen by its Koin name rather than its type, because another MissionServerMediator can be
    // bound too.
    val server = koin.get<MissionServerMediator>(named("IpServer"))
    // The defaults give the ports both sides use: the multicast receive port the peer sends to,
    // and the unicast receive port where the peer listens.
    val ports = ServerSettings()
    // A second loopback address, so the peer can bind the unicast receive port on an address of
    // its own and the app can tell the peer apart by address.
    val peerAddress = InetAddress.getByName("127.0.0.2")

    // The inbox listens before connect, so the answer always finds a listener; use closes it even
    // when an assertion fails.
    ServerSocket(ports.unicastReceivePort, 0, peerAddress).use { peerInbox ->
      server.connect(Mission(missionId, "map", "manager1", "River", "", "", Instant.now(), Instant.now(), setOf("responder1", "responder2"), setOf(), 1))
      until("connected peer to peer") { server.serverConnectionState.value == ConnectionState.CONNECTED }

      // The peer broadcasts a chat message; the app keeps it and learns where the peer is.
      val broadcast = chat("responder2", "responder1", "Bridge on Elm closed")
      // The envelope carries the sender, the address the app should learn for the peer, the
      // mission id and the message as feature JSON, all encoded to UTF-8 bytes.
      val envelope = Json.encodeToString(P2PMessage("responder2", "127.0.0.2", missionId, broadcast.toFeatureJson())).toByteArray()
      DatagramSocket(InetSocketAddress(peerAddress, 0)).use {
        it.send(DatagramPacket(envelope, envelope.size, InetAddress.getByName("127.0.0.1"), ports.multicastReceivePort))
      }
      // The broadcast has arrived once the message is in the database.
      until("the broadcast reached the database") { db.messageDao.getById(broadcast.id) != null }
      assertEquals("Bridge on Elm closed", (db.messageDao.getById(broadcast.id) as Message).chatText)

      // The answer to that member goes straight to the peer's own port.
      val answer = chat("responder1", "responder2", "Taking the Oak detour")
      // sendMessage is a suspend call, run to completion here on the test thread.
      runBlocking { server.sendMessage(answer) }
      // accept gives up with a SocketTimeoutException after 30 seconds rather than hanging the
      // test.
      peerInbox.soTimeout = 30_000
      // readBytes reads until the app closes its end, so a connection carries exactly one
      // envelope, decoded from UTF-8 JSON.
      val received = peerInbox.accept().use { Json.decodeFromString<P2PMessage>(it.getInputStream().readBytes().toString(Charsets.UTF_8)) }
      assertEquals("responder1", received.senderUserName)
      // The payload is decoded back into a message to check the text that was sent.
      assertEquals("Taking the Oak detour", received.payloadJson.featureJsonToMessage().chatText)
      // Disconnected inside use, so the server stops before the peer's inbox closes.
      server.disconnect()
    }
  }
}
