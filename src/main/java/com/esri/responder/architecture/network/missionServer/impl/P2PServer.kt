/*
 * Runs a mission's peer-to-peer transport over the local network. A multicast socket carries
 * broadcasts and teaches each peer the others' endpoints, and a TCP server socket takes direct
 * messages; connect starts both and disconnect tears them down. Every inbound datagram or TCP
 * payload is a P2PMessage envelope. processMessage dispatches its payload JSON into tracks,
 * messages, tasks, reports, mission events or presence updates, which go out on the shared flows
 * and, for most kinds, into the database. A coroutine polling once a second watches the multicast
 * and unicast state flows, closes failed sockets, gives up after repeated failures and folds both
 * states into serverConnectionState. Every background coroutine hangs off parentJob, and member
 * presence is an immutable set rebuilt by the reduce overloads.
 */
package com.esri.responder.architecture.network.missionServer.impl

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import androidx.preference.PreferenceManager
import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.common.SyncState
import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.architecture.database.entity.common.enums.MemberConnectionType
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.dependencyInjection.getContext
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.architecture.network.arcgis.entity.FeatureType
import com.esri.responder.architecture.network.arcgis.entity.ReportAttribute
import com.esri.responder.architecture.network.arcgis.featureJsonEventType
import com.esri.responder.architecture.network.arcgis.featureJsonFeatureType
import com.esri.responder.architecture.network.arcgis.featureJsonServerMessageType
import com.esri.responder.architecture.network.arcgis.featureJsonToLocationTrack
import com.esri.responder.architecture.network.arcgis.featureJsonToMessage
import com.esri.responder.architecture.network.arcgis.featureJsonToPresenceUpdate
import com.esri.responder.architecture.network.arcgis.featureJsonToReport
import com.esri.responder.architecture.network.arcgis.featureJsonToMissionEvent
import com.esri.responder.architecture.network.arcgis.featureJsonToTask
import com.esri.responder.architecture.network.arcgis.isEventJson
import com.esri.responder.architecture.network.arcgis.isFeatureJson
import com.esri.responder.architecture.network.arcgis.isServerJson
import com.esri.responder.architecture.network.arcgis.serverJsonToServerResponse
import com.esri.responder.architecture.network.arcgis.serverJsonToSubscriptionResponse
import com.esri.responder.architecture.network.arcgis.toFeatureJson
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.architecture.network.missionServer.entity.event.EventType
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent
import com.esri.responder.architecture.network.missionServer.entity.event.PresenceEvent
import com.esri.responder.architecture.network.missionServer.entity.p2p.P2PMessage
import com.esri.responder.architecture.network.missionServer.entity.serverResponse.ServerResponseType
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.isNowOrBefore
import com.esri.responder.common.util.selfMember
import com.esri.responder.common.util.toast
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.DataOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import java.time.Instant
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import io.reactivex.functions.Consumer
import java.io.InputStream
import java.util.Scanner
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/**
 * Implements MissionServerMediator without a central server: outbound data goes to peers directly,
 * and inbound data is decoded here and published through the same flows a server-backed mediator
 * exposes.
 */
class P2PServer(
    private val db: ResponderDatabaseMediator,
    private val sessionInfo: ResponderSessionInfoRepository
) : MissionServerMediator {
    /**
     * The combined state of both transports, and the state the send methods check before putting
     * anything on the network; the monitor loop and disconnect write it.
     */
    override val serverConnectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    override val serverSyncProgress = MutableStateFlow(SyncState.Idle)

    /**
     * Always replaced with a new set and never changed in place, so collectors see each change as
     * a new value; connect resets it to empty.
     */
    override val missionMemberPresence = MutableStateFlow<Set<MemberPresence>>(setOf())

    /**
     * The flows are created with no replay and no buffer, so emit suspends until current
     * subscribers take the value; with no subscriber the value is simply lost.
     */
    override val receivedLocationTracks = MutableSharedFlow<LocationTrack>()
    override val receivedMessages = MutableSharedFlow<Message>()
    override val receivedTasks = MutableSharedFlow<Task>()
    override val receivedReports = MutableSharedFlow<Report>()
    override val receivedEvents = MutableSharedFlow<MissionEvent>()

    /**
     * Set from the session in connect and cleared in disconnect; message building and
     * self-filtering read it with !!, so those paths throw while it is null.
     */
    private var selfUser: Member? = null
    /**
     * The mission whose id every inbound envelope must match; it is null before connect and after
     * disconnect, and receive paths then throw on mission!!, which their catch blocks log.
     */
    internal var mission: Mission? = null

    // ==== P2P
    internal var serverSettings = ServerSettings(
        locationTrackOption = ServerSettings.LocationTrackOption.fromCode(
            PreferenceManager.getDefaultSharedPreferences(getContext()).getString(
                getString(
                    R.string.settings_background_messages_key
                ),
                null
            ) ?: ServerSettings.LocationTrackOption.BROADCAST_BACKGROUND_ALWAYS.code
        ),
        locationReportingType = if (PreferenceManager.getDefaultSharedPreferences(getContext()).getString(
                getContext().getString(R.string.setting_location_settings_key), "static"
            ) == "dynamic"
        ) {
            // Only the exact preference string "dynamic" selects DYNAMIC, and a missing value
            // counts as "static". After that, a stored P2P address preference, if present, is
            // resolved with InetAddress.getByName and copied in as both the multicast group and
            // the unicast binding address; without it the ServerSettings defaults stand.
            ServerSettings.LocationReportingType.DYNAMIC
        } else {
            ServerSettings.LocationReportingType.STATIC
        }
    ).let { settings ->
        PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getString(R.string.settings_p2p_address_key), null)
            ?.let { InetAddress.getByName(it) }
            ?.let { settings.copy(multicastGroup = it, unicastBindingAddress = it) } ?: settings
    }
    /**
     * Cancelling it stops the monitor and loop coroutines, but a thread blocked in receive or
     * accept returns only when its socket closes. That is why every cancel is followed by
     * stopP2PConnections.
     */
    private val parentJob = ParentJob()

    // Multicast
    private var wifi: WifiManager? = null
    /**
     * Acquired each time runMulticast opens a socket and released when that socket is torn down;
     * on Android, the device keeps receiving multicast packets only while such a lock is held.
     */
    internal var multicastLock: WifiManager.MulticastLock? = null
    /**
     * Serialises multicast socket creation and teardown among runMulticast, the monitor loop and
     * stopMulticast, so a socket is never opened and closed at the same moment.
     */
    private val multicastSyncLock = Object()
    private var multicastSocket: MulticastSocket? = null

    // Unicast
    private var uniCastThread: Thread? = null
    /**
     * Does the same for the unicast server socket among runUniCast, the monitor loop and
     * stopUnicast.
     */
    private val unicastSyncLock = Object()
    private var unicastSocket: ServerSocket? = null

    /**
     * A cached pool, so every accepted TCP client gets its own worker thread and the accept loop
     * is never held up by a slow sender; startUniCast builds a new one on each connect.
     */
    private var unicastWorkers: Executor? = null

    // Async Connection Management Properties
    private val memberEndpointTable = ConcurrentHashMap<String, InetSocketAddress>()

    /**
     * Cleared by stopUnicast or by the monitor after too many failures; the unicast loops keep
     * reopening the server socket while it is true.
     */
    internal val unicastRunSignal = AtomicBoolean(true)
    internal val unicastStateFlow = MutableStateFlow(ConnectionState.DISCONNECTED)
    /**
     * Counts monitor ticks spent DISCONNECTED and drops back to 0 whenever runUniCast opens a
     * socket. Trace: ticks 1 to 4 close the socket, and tick 5 clears the run signal.
     */
    internal val unicastReconnectAttempts = AtomicInteger(0)

    internal val multicastRunSignal = AtomicBoolean(true)
    /**
     * Outbound multicast envelopes are pushed here and sent by sendSub, which is subscribed only
     * while runMulticast holds an open socket; a PublishSubject drops items that arrive when
     * nothing is subscribed.
     */
    private val sendMulticastSharedFlow = PublishSubject.create<String>()
    internal val multicastStateFlow = MutableStateFlow(ConnectionState.DISCONNECTED)
    internal val multicastReconnectAttempts = AtomicInteger(0)


    // ====================
    // - Server Functions -
    // ====================
    override fun connect(mission: Mission) {
        // Connecting again with an equal mission does nothing, so a repeated connect call does not
        // restart sockets or clear presence.
        if (this.mission != mission) {
            // The old coroutines are cancelled first so the old monitor cannot act on the new
            // sockets. The old sockets are then closed and the run signals cleared before the new
            // mission is set.
            parentJob.cancel()
            stopP2PConnections()

            this.mission = mission
            selfUser = selfMember(sessionInfo)

            // Monitor Connections
            monitorP2PConnections()

            // Reset Presence Cache
            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                // Presence from the previous mission must not carry over, because reduce only
                // merges into the existing set.
                missionMemberPresence.emit(setOf())
            }

            // Both starters set their run signal back to true, which undoes the false that
            // stopP2PConnections just set.
            startUniCast()
            startMultiCast()
        }
    }

    /**
     * Starts two coroutines on parentJob: a one-second loop that repairs failed sockets and
     * derives serverConnectionState, and the 30-second stale-presence sweep.
     */
    private fun monitorP2PConnections() {
        // Monitor Connection
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            Log.d("P2PServer", "Launch P2P Connection Monitor.")

            while (true) {
                // Check if there is a MULTICAST connection error
                val multicastConnectionState = multicastStateFlow.value
                val unicastConnectionState = unicastStateFlow.value
                val connectionState = serverConnectionState.value!!

                // Send State Updates
                when {
                    // The first branch that matches wins. When both transports are down, only the
                    // multicast counter advances on that tick.
                    multicastConnectionState == ConnectionState.DISCONNECTED -> {
                        var attemptCount = multicastReconnectAttempts.incrementAndGet()

                        // A socket that has been down for fewer than five consecutive ticks is
                        // closed and its lock released, so the next open starts from nothing. On
                        // the fifth tick the run signal is cleared, which makes runMulticast stop
                        // trying.
                        if (attemptCount < 5) {
                            Log.d("P2PServer", "Fixing Multicast Error.")

                            synchronized(multicastSyncLock) {
                                multicastSocket?.apply {
                                    try {
                                        close()
                                    } catch (e: Exception) {
                                        Log.e("P2PServer", "Error Closing Multicast Socket", e)
                                    }
                                    multicastSocket = null
                                }

                                try {
                                    multicastLock?.release()
                                } catch (e: Exception) {
                                    Log.e("P2PServer", "Error releasing Up WifiMulticastLock", e)
                                }
                            }
                        } else {
                            Log.d("P2PServer", "Multicast Connection Attempts Exceeded Threshold. Setting Disconnected.")

                            multicastRunSignal.set(false)
                        }
                    }
                    // Handles unicast only when multicast is not DISCONNECTED, and uses the same
                    // five-tick limit against unicastReconnectAttempts.
                    unicastConnectionState == ConnectionState.DISCONNECTED -> {
                        var attemptCount = unicastReconnectAttempts.incrementAndGet()

                        if (attemptCount < 5) {
                            Log.d("P2PServer", "Fixing Unicast Error.")

                            synchronized(unicastSyncLock) {
                                unicastSocket?.apply {
                                    try {
                                        close()
                                    } catch (e: Exception) {
                                        Log.e("P2PServer", "Error Closing Unicast Socket", e)
                                    }
                                    unicastSocket = null
                                }
                            }
                        } else {
                            Log.d("P2PServer", "Unicast Connection Attempts Exceeded Threshold. Setting Disconnected.")

                            unicastRunSignal.set(false)
                        }
                    }
                }

                // Broadcast Connection State Update
                when {
                    // 1. If Multicast and Unicast Are Disconnected, Set State As Disconnected
                    multicastConnectionState == ConnectionState.DISCONNECTED &&
                            unicastConnectionState == ConnectionState.DISCONNECTED &&
                            connectionState != ConnectionState.DISCONNECTED -> {
                        // The connectionState guard makes this branch fire on the transition into
                        // DISCONNECTED rather than on every tick. stopP2PConnections clears both
                        // run signals, so nothing reopens until connect is called again, though
                        // this loop keeps polling.
                        Log.e("P2PServer", "Multicast & Unicast Disconnected. Exiting...")

                        stopP2PConnections()

                        serverConnectionState.emitWithContext(ConnectionState.DISCONNECTED, CoroutineDispatchers.NETWORK)
                    }
                    // 2. If Multicast Or Unicast Are Disconnected, Set State As Connecting
                    (multicastConnectionState == ConnectionState.DISCONNECTED ||
                            unicastConnectionState == ConnectionState.DISCONNECTED) &&
                            connectionState != ConnectionState.CONNECTING -> {

                        // Checked after the fully-disconnected case, so it covers a single
                        // transport being down, and it emits CONNECTING only when that is not
                        // already the state.
                        Log.d("P2PServer", "Multicast or Unicast Disconnected. Reconnecting...")

                        serverConnectionState.emitWithContext(ConnectionState.CONNECTING, CoroutineDispatchers.NETWORK)
                    }
                    // 3. If Multicast & Unicast Are Connected, Set State As CONNECTED
                    multicastConnectionState == ConnectionState.CONNECTED &&
                        unicastConnectionState == ConnectionState.CONNECTED &&
                        connectionState != ConnectionState.CONNECTED -> {

                        // Reached only when both run loops have reported CONNECTED after opening
                        // their sockets.
                        Log.d("P2PServer", "Multicast & Unicast Connection Restored.")

                        serverConnectionState.emitWithContext(ConnectionState.CONNECTED, CoroutineDispatchers.NETWORK)
                    }
                }

                // A one-second poll, so a reconnect attempt or a state change can lag the real
                // socket state by up to that long.
                delay(1000)
            }
        }

        // Automatic Stale Cleanup.
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            monitorPresenceStaleTimes()
        }
    }

    /**
     * Waits 30 seconds, then rebuilds the presence set every 30 seconds with the stale-track
     * reduce. A track therefore leaves presence up to about 30 seconds after it goes stale.
     */
    private suspend fun monitorPresenceStaleTimes() {
        delay(30_000)
        while(true) {
            Log.d("P2PServer", "...Processing Stale Times")
            missionMemberPresence.value
                .apply {
                    val now = Instant.now()
                    missionMemberPresence.emitWithContext(reduce(this, now), CoroutineDispatchers.COMPUTATION)
                }

            delay(30_000)
        }
    }

    /**
     * Cancels the coroutines before closing sockets, as connect does, and then clears the mission
     * and the self user, so later receives fail their mission check and are logged.
     */
    override fun disconnect() {
        parentJob.cancel()
        stopP2PConnections()

        mission = null
        selfUser = null

        serverConnectionState.emitWithContext(ConnectionState.DISCONNECTED, CoroutineDispatchers.NETWORK)
    }

    override val connectedMission: Mission? get() = mission


    /**
     * A track is broadcast to every peer over multicast (no receiver names) only while fully
     * CONNECTED. In both branches it is stored with isStoredOnSever set to true.
     */
    override fun sendLocationTrack(locationTrack: LocationTrack) {
        if (serverConnectionState.value == ConnectionState.CONNECTED) {
            // If Connected
            // Broadcast To Peers
            Log.d("P2PServer", "Send • TRACK • " + locationTrack.memberUsername)

            // Send the Track
            send(locationTrack.toFeatureJson())
            // Update Local Database
            db.locationTrackDao.update(locationTrack.copy(isStoredOnSever = true))
        } else {
            // If Disconnected
            // Write Track to Database
            db.locationTrackDao.update(locationTrack.copy(isStoredOnSever = true))
        }
    }

    /**
     * Recipients are the message's user names plus every member of its teams, merged into one set
     * to drop duplicates. send reaches only names with a known endpoint, and the returned copy is
     * marked stored whether or not anything went out.
     */
    override suspend fun sendMessage(message: Message): Message {
        if (serverConnectionState.value == ConnectionState.CONNECTED) {
            message.messageUserNames
                .toMutableSet()
                .apply {
                    addAll(message.messageTeamInfo.flatMap { it.members })
                }
                .also { userNames ->
                    send(message.toFeatureJson(), userNames)
                }
        }

        return message.copy(isStoredOnSever = true).apply {
            db.messageDao.insertOrReplace(this)
        }
    }

    /**
     * Tasks are not sent to peers here; this only marks them read and stored and writes them
     * locally.
     */
    override suspend fun sendTask(task: Task): Task {
        return task.copy(isUnread = false, isStoredOnSever = true).apply {
            db.taskDao.insertOrReplace(this)
        }
    }

    /**
     * Reports, too, are only written locally with isStoredOnSever set.
     */
    override suspend fun sendReport(report: Report): Report {
        return report.copy(isStoredOnSever = true).apply {
            db.reportDao.insertOrReplace(this)
        }
    }

    /**
     * Writes the task and then the report in two separate DAO calls, so a failure in the second
     * leaves the first already stored.
     */
    override suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report> {
        val taskResult = task.copy(isUnread = false, isStoredOnSever = true).apply {
            db.taskDao.insertOrReplace(this)
        }
        val reportResult = report.copy(isStoredOnSever = true).apply {
            db.reportDao.insertOrReplace(this)
        }

        return Pair(taskResult, reportResult)
    }

    // =======================
    // - P2P Specific Functions -
    // =======================
    private fun stopP2PConnections() {
        stopMulticast()
        stopUnicast()
    }

    // An empty receiver set broadcasts over multicast, otherwise the known member endpoints get it directly
    private fun send(payloadJson: String, receiverMembers: Set<String> = setOf()) {
        when {
            receiverMembers.isEmpty() -> this.sendMultiCast(payloadJson)
            else -> {
                // Names with no endpoint yet (a peer not yet heard from) are dropped, and if none
                // are known nothing is sent at all.
                val memberAddresses = receiverMembers.mapNotNull { memberEndpointTable[it] }.toSet()
                when {
                    memberAddresses.isNotEmpty() -> sendUniCast(payloadJson, memberAddresses)
                }
            }
        }
    }

    /**
     * The run signal is set before the coroutine starts, so the loop's first check passes.
     */
    private fun startMultiCast() {
        multicastRunSignal.set(true)
        synchronized(multicastSyncLock) {
            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                runMultiCastLoop()
            }
        }
    }

    /**
     * Leaves the group before closing, and the finally makes sure close runs even when leaveGroup
     * throws. The multicast lock and wifi are released and cleared only when a socket existed.
     * Clearing wifi turns sendMultiCast and sendUniCast into no-ops until the next socket opens.
     */
    private fun stopMulticast() {
        multicastRunSignal.set(false)

        synchronized(multicastSyncLock) {
            multicastSocket?.apply {
                try {
                    leaveGroup(serverSettings.multicastGroup)
                } catch (ignored: Exception) {

                } finally {
                    try {
                        close()
                    } catch (ignored: Exception) {

                    }
                    multicastSocket = null
                }

                try {
                    multicastLock?.release()
                } catch (ignored: Exception) {

                } finally {
                    wifi = null
                    multicastLock = null
                }
            }

            // Emitted while the lock is held, so the monitor reads DISCONNECTED no later than the
            // moment the socket is gone.
            multicastStateFlow.emitWithContext(
                ConnectionState.DISCONNECTED,
                CoroutineDispatchers.COMPUTATION
            )
        }
    }

    /**
     * Opens a socket, receives until an error or stop, tears the socket down and opens again while
     * the run signal stays true. Datagrams longer than the 10 KiB buffer are truncated by
     * DatagramPacket, and the JSON decode then fails on them.
     */
    internal suspend fun runMulticast() {
        val buffer = ByteArray(1024 * 10)
        val packet = DatagramPacket(buffer, buffer.size)

        while (multicastRunSignal.get()) {
            Log.d("P2PServer", "Creating Multicast Socket")

            // Restart The Multicast Connection
            synchronized(multicastSyncLock) {
                // A stop that came after the loop's check has closed the last socket: no new one is opened
                if (!multicastRunSignal.get()) return
                // An address that is no multicast group (the loopback setting) is listened on directly
                multicastSocket = if (serverSettings.multicastGroup.isMulticastAddress) {
                    MulticastSocket(serverSettings.multicastReceivePort)
                } else {
                    MulticastSocket(InetSocketAddress(serverSettings.multicastGroup, serverSettings.multicastReceivePort))
                }
            }

            multicastSocket!!.apply {
                // TTL 31 lets packets cross routers. In java.net, setLoopbackMode(false) asks for
                // loopback to stay enabled, so this device may hear its own packets, and
                // addressIsSelf filters them out.
                timeToLive = 31
                loopbackMode = false

                if (serverSettings.multicastGroup.isMulticastAddress) joinGroup(serverSettings.multicastGroup)
            }

            Log.d("P2PServer", "Connected to Multicast Socket")

            // Reset The Attempts Count
            multicastReconnectAttempts.set(0)

            // The monitor reads this state flow; without this emit it would keep counting the
            // socket as failed.
            multicastStateFlow.emit(ConnectionState.CONNECTED)

            // wifi is assigned only after a socket opens, so any send attempted before the first
            // connection is silently skipped.
            wifi = getContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            multicastLock = wifi!!.createMulticastLock("ResponderMulticastLock")
            multicastLock!!.acquire()

            // sendSub is subscribed for the life of this socket only; envelopes queued while no
            // socket is open are lost.
            val multicastEmitDisposable = sendMulticastSharedFlow
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(sendSub)

            while (multicastRunSignal.get()) {
                try {
                    // Handle Inbound Data

                    if (multicastSocket!!.isClosed) {
                        continue
                    }

                    // Blocks until a datagram arrives. A close from stopMulticast or the monitor
                    // makes it throw, and the outer catch then breaks out to tear down.
                    multicastSocket!!.receive(packet)

                    try {
                        // Unpack Message
                        val multicastMessage = Json.decodeFromString<P2PMessage>(String(packet.data, 0, packet.length, Charsets.UTF_8))
                        val endpoint = InetSocketAddress(packet.address, packet.port)

                        // If Message Is To Current Mission
                        if (multicastMessage.missionId == mission!!.id && !addressIsSelf(endpoint.address)) {
                            // The table is keyed by sender user name and always keeps the latest
                            // source address; sendUniCast uses only the address part and dials the
                            // configured unicast port.
                            val cachedEndpoint = memberEndpointTable[multicastMessage.senderUserName]

                            if (cachedEndpoint == null) {
                                Log.d(
                                    "P2PServer",
                                    "Added Member Address: " + multicastMessage.senderUserName + " @ " + endpoint.address + ":" + endpoint.port
                                )
                                memberEndpointTable[multicastMessage.senderUserName] = endpoint
                            } else if (cachedEndpoint != endpoint) {
                                Log.d(
                                    "P2PServer",
                                    "Updated Member Address: " + multicastMessage.senderUserName + " @ " + endpoint.address + ":" + endpoint.port
                                )
                                memberEndpointTable[multicastMessage.senderUserName] = endpoint
                            }

                            processMessage(multicastMessage, endpoint)
                        }
                    } catch (e: UnsupportedEncodingException) {
                        Log.d("P2PServer", "problem decoding multi-cast", e)
                    } catch (e: Exception) {
                        Log.d("P2PServer", "problem decoding multi-cast", e)
                    }
                } catch (e: Exception) {
                    Log.d("P2PServer", "Error receiving Multicast packet", e)

                    break
                }
            }

            // Disposed before the socket closes, so sendSub never writes to a socket that is being
            // replaced.
            multicastEmitDisposable.dispose()

            // Releases the lock only when it is still held, since the monitor may already have
            // released it. If the run signal is still set, the outer loop then opens a new socket.
            synchronized(multicastSyncLock) {
                multicastSocket?.close()
                multicastLock?.let { if (it.isHeld) it.release() }
                multicastLock = null
            }
        }
    }

    /**
     * Wraps the payload in an envelope with the self user name, this device's Wi-Fi address and
     * the mission id. It needs selfUser and mission non-null and does nothing while wifi is unset.
     */
    private fun sendMultiCast(payloadJson: String) {
        if (wifi != null) {
            val p2pMessageJson =
                Json.encodeToString(P2PMessage(selfUser!!.userName, wifiIpAddress(wifi!!), mission!!.id, payloadJson))

            sendMulticastSharedFlow.onNext(p2pMessageJson)
        }
    }

    /**
     * A fresh worker pool is created on each start, before the loop coroutine launches.
     */
    private fun startUniCast() {
        unicastWorkers = Executors.newCachedThreadPool()

        synchronized(unicastSyncLock) {
            unicastRunSignal.set(true)
            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                runUniCastLoop()
            }
        }
    }

    /**
     * Reopens the server socket while the run signal holds. Each accepted connection carries
     * exactly one envelope, which a worker reads to end of stream.
     */
    internal suspend fun runUniCast() {
        // Keep Going Until the Service Fails
        while (unicastRunSignal.get()) {
            Log.d("P2PServer", "Creating Unicast Socket")

            // Restart The Unicast Connection
            synchronized(unicastSyncLock) {
                // A stop that came after the loop's check has closed the last socket: no new one is opened
                if (!unicastRunSignal.get()) return
                // A backlog of 0 leaves the queue length to the platform default. Binding to
                // unicastBindingAddress limits listening to that local address.
                unicastSocket = ServerSocket(serverSettings.unicastReceivePort, 0, serverSettings.unicastBindingAddress)
            }

            Log.d("P2PServer", "Connected to Unicast Socket")

            // Reset The Attempts Count
            unicastReconnectAttempts.set(0)

            unicastStateFlow.emit(ConnectionState.CONNECTED)

            while (unicastRunSignal.get()) {
                // Wait For Next Sockets Interaction
                try {
                    when {
                        !unicastSocket!!.isClosed -> {
                            // Blocks until a peer connects; the socket is handed to a worker at
                            // once so the loop can accept the next one.
                            val uniCastReceiverClientSocket = unicastSocket!!.accept()

                            unicastWorkers!!.execute(uniCastClientTask(uniCastReceiverClientSocket))
                        }
                    }
                } catch (e: IOException) {
                    Log.d("P2PServer", "Error accepting unicast client", e)

                    // Reached when the socket is closed from outside or accept fails. The state
                    // below then goes DISCONNECTED so the monitor can react.
                    break
                }
            }

            // Reported after every exit from the inner loop, including a deliberate stop.
            unicastStateFlow.emit(ConnectionState.DISCONNECTED)
        }
    }

    /**
     * Opens one TCP connection per endpoint per payload, one endpoint after another on a network
     * coroutine. The message ends when use closes the socket, which is what lets the receiver read
     * to end of stream. An IOException for one peer is logged and the rest are still tried.
     */
    private fun sendUniCast(payloadJson: String,  endpoints: Set<InetSocketAddress>) {
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            endpoints.forEach {
                try {
                    // Create Socket
                    Socket(it.address, serverSettings.unicastReceivePort).use { socket ->
                        if (wifi != null) {
                            // Build Message
                            val message = P2PMessage(selfUser!!.userName, wifiIpAddress(wifi!!), mission!!.id, payloadJson)

                            // Write Message
                            DataOutputStream(socket.getOutputStream()).write(
                                Json.encodeToString(message).toByteArray(
                                    Charsets.UTF_8
                                )
                            )
                        }
                    }
                } catch (e: IOException) {
                    Log.d("P2PServer", "failed to send direct data", e)
                }
            }
        }
    }

    /**
     * Clears the run signal first so runUniCast will not reopen; closing the socket is what wakes
     * a thread blocked in accept.
     */
    private fun stopUnicast() {
        unicastRunSignal.set(false)

        uniCastThread?.interrupt()

        synchronized(unicastSyncLock) {
            unicastSocket?.apply {
                try {
                    close()
                } catch (ignored: Exception) {

                } finally {
                    unicastSocket = null
                }
            }

            unicastStateFlow.emitWithContext(ConnectionState.DISCONNECTED, CoroutineDispatchers.COMPUTATION)
        }

        uniCastThread = null
    }

    private fun processMessage(p2PMessage: P2PMessage, endpoint: InetSocketAddress) {
        val payloadJson = p2PMessage.payloadJson
        // Strips the leading slash that InetAddress.toString adds and appends the port; the result
        // is used only in log lines.
        val address = endpoint.address.toString().replace("/", "") + ":" + endpoint.port

        try {
            when {
                // The payload is routed by shape: feature JSON, event JSON, server JSON, then
                // anything else. Any exception from parsing, lookups or !! is caught at the end
                // and logged, so one bad payload never stops a receive loop.
                payloadJson.isFeatureJson() -> {
                    when (payloadJson.featureJsonFeatureType()) {
                        FeatureType.TRACK -> {
                            // Unpack Track
                            val locationTrack = payloadJson.featureJsonToLocationTrack()

                            // This device's own tracks are skipped. For other senders the track is
                            // emitted, merged into presence and upserted.
                            if (locationTrack.memberUsername != selfUser!!.userName) {
                                // Emit Track Update
                                receivedLocationTracks.emitWithContext(locationTrack, CoroutineDispatchers.NETWORK)

                                missionMemberPresence.emitWithContext(
                                    reduce(missionMemberPresence.value, locationTrack), CoroutineDispatchers.COMPUTATION
                                )

                                // Write to Database
                                db.locationTrackDao.insertOrReplace(locationTrack)
                                Log.d("P2PServer", "Received: TRACK • " + locationTrack.memberUsername + " • " + address)
                            }
                        }
                        FeatureType.MESSAGE -> {
                            // Unpack Message
                            val message = payloadJson.featureJsonToMessage().copy(isUnread = true)

                            // Messages are marked unread on arrival and skipped when this device
                            // sent them; a null selfUser skips them all.
                            if (selfUser != null && message.senderUserName != selfUser?.userName) {
                                // Emit Message Update
                                receivedMessages.emitWithContext(message, CoroutineDispatchers.NETWORK)

                                // Write Message to Database
                                db.messageDao.insertOrReplace(message)
                                Log.d(
                                    "P2PServer",
                                    "Received: MESSAGE • " + message.messageType + " • " + message.senderUserName + " • " + address
                                )
                            }
                        }
                        FeatureType.TASK -> {
                            // Unpack Task
                            val task = payloadJson.featureJsonToTask().copy(isUnread = true)

                            // Emit Task Update
                            receivedTasks.emitWithContext(task, CoroutineDispatchers.NETWORK)

                            // Write Task to Database
                            db.taskDao.insertOrReplace(task)
                            Log.d("P2PServer", "Received: TASK${task.title?.let { " • $it" }} • $address")
                        }
                        FeatureType.REPORT -> {
                            // Find the ReportForm
                            val reportForm = db.reportFormDao.getAllByMissionId(mission!!.id)
                                .find {
                                    it.title == JSONObject(payloadJson)
                                        .getJSONObject("reports")
                                        .getJSONObject("attributes")
                                        .getString(ReportAttribute.REPORT_TYPE.tag)
                                }!!

                            // Unpack Report.
                            val report = payloadJson.featureJsonToReport(reportForm)

                            // Emit Report Update
                            receivedReports.emitWithContext(report, CoroutineDispatchers.NETWORK)

                            // Write Report to Database. However, if the report goes stale within the next minute,
                            // delete it instead.
                            if (report.staleTime < Instant.now().plusSeconds(60)) {
                                // Example: a staleTime 30 seconds ahead deletes any stored copy,
                                // and one two minutes ahead is stored. The report was already
                                // emitted in either case.
                                db.reportDao.deleteById(report.id)
                            } else {
                                db.reportDao.insertOrReplace(report)
                            }

                            // Local Status Update
                            Log.d("P2PServer", "Received: REPORT • " + reportForm.title + " • " + address)
                        }
                        FeatureType.UNKNOWN -> Log.e("P2PServer", "onMessage: Unknown Message Type \n$payloadJson")
                        else -> null
                    }
                }
                payloadJson.isEventJson() -> {
                    when (payloadJson.featureJsonEventType()) {
                        EventType.MISSION -> {
                            val event = payloadJson.featureJsonToMissionEvent()

                            receivedEvents.emitWithContext(event, CoroutineDispatchers.NETWORK)

                            Log.d("P2PServer", "Event: MISSION • ")
                        }
                        EventType.PRESENCE -> {
                            // Presence events replace the member's entry using the event reduce;
                            // they are not written to the database.
                            payloadJson
                                .featureJsonToPresenceUpdate()
                                .also {  presenceUpdate ->
                                    missionMemberPresence
                                        .emitWithContext(
                                            reduce(missionMemberPresence.value, presenceUpdate),
                                            CoroutineDispatchers.NETWORK
                                        )
                                    Log.d(
                                        "P2PServer",
                                        "Event: PRESENCE • " + presenceUpdate.memberUserName + " • " + presenceUpdate.connectionType
                                    )
                                }
                        }
                        EventType.UNKNOWN -> Log.e("P2PServer", "onMessage: Unknown Message Type \n$payloadJson")
                        else -> null
                    }
                }
                payloadJson.isServerJson() -> {
                    when (payloadJson.featureJsonServerMessageType()) {
                        ServerResponseType.SUBSCRIPTION -> {
                            val response = payloadJson.serverJsonToSubscriptionResponse()

                            Log.d("P2PServer", "Subscription added: " + response.response.type.tag)
                        }
                        ServerResponseType.SERVER_RESPONSE -> {
                            val response = payloadJson.serverJsonToServerResponse()
                            // Shows the server's message to the user as well as logging it.
                            toast(response.response.message)

                            Log.e(
                                "P2PServer",
                                "Server Error: \nError:" + response.response.message + "\nReason:" + response.response.reason
                            )
                        }
                        ServerResponseType.UNKNOWN -> Log.e("P2PServer", "onMessage: Unknown Message Type \n$payloadJson")
                        else -> null
                    }
                }
                else -> {
                    Log.e("P2PServer", "onMessage: Unknown Message Type \n$payloadJson")
                }
            }
        } catch (e: Exception) {
            Log.e("P2PServer", "onMessage: Unable to parse message \n\n$payloadJson\n\n$e")
        }
    }

    /**
     * Attaches the track to the sender's entry and marks them as present as a responder. MANAGER
     * becomes BOTH, DISCONNECTED becomes RESPONDER, and RESPONDER and BOTH keep their state. A
     * member not yet in the set is added as RESPONDER.
     */
    private fun reduce(members: Set<MemberPresence>, locationTrack: LocationTrack): Set<MemberPresence> {
        return members
            .toMutableSet()
            .apply {
                val presence = members.firstOrNull { it.memberUserName == locationTrack.memberUsername }

                if (presence != null) {
                    val newPresence = when (presence.memberConnectionState) {
                        MemberPresence.MemberConnectionState.RESPONDER -> {
                            presence.copy(locationTrack = locationTrack)
                        }

                        MemberPresence.MemberConnectionState.MANAGER -> {
                            presence.copy(
                                memberConnectionState = MemberPresence.MemberConnectionState.BOTH,
                                locationTrack = locationTrack
                            )
                        }

                        MemberPresence.MemberConnectionState.BOTH -> {
                            presence.copy(locationTrack = locationTrack)
                        }

                        MemberPresence.MemberConnectionState.DISCONNECTED -> {
                            presence.copy(
                                memberConnectionState = MemberPresence.MemberConnectionState.RESPONDER,
                                locationTrack = locationTrack
                            )
                        }
                    }

                    // The old entry is removed by equality before the copy is added, so the set
                    // holds one entry per user name.
                    this.remove(presence)
                    this.add(newPresence)
                } else {
                    this.add(
                        MemberPresence(
                            locationTrack.memberUsername,
                            MemberPresence.MemberConnectionState.RESPONDER,
                            locationTrack
                        )
                    )
                }
            }
    }

    /**
     * Swaps the member's entry, if any, for the one built by the presence-event reduce, or adds a
     * new entry when the member is unknown.
     */
    private fun reduce(members: Set<MemberPresence>, event: PresenceEvent): Set<MemberPresence> {
        return members.toMutableSet().apply {
            val presence = members.firstOrNull { it.memberUserName == event.memberUserName }

            if (presence != null) {
                this.remove(presence)
            }

            this.add(reduce(presence, event)
            )
        }
    }

    /**
     * Clears every stale track and takes away the responder role its track implied. RESPONDER
     * becomes DISCONNECTED and BOTH becomes MANAGER; MANAGER and DISCONNECTED only lose the track.
     */
    private fun reduce(members: Set<MemberPresence>, now: Instant): Set<MemberPresence> {
        // Check or Remove stale tracks
        return members.map {
            // If Current Presence is Stale Return With Nullified Track
            if (it.locationTrack?.isStale(now) == true) {
                when (it.memberConnectionState) {
                    // If presence is responder
                    MemberPresence.MemberConnectionState.RESPONDER -> it.copy(memberConnectionState = MemberPresence.MemberConnectionState.DISCONNECTED, locationTrack = null)
                    // If presence is manager
                    MemberPresence.MemberConnectionState.MANAGER -> it.copy(locationTrack = null)
                    // If presence is both
                    MemberPresence.MemberConnectionState.BOTH -> it.copy(memberConnectionState = MemberPresence.MemberConnectionState.MANAGER, locationTrack = null)
                    // If presence is disconnected
                    MemberPresence.MemberConnectionState.DISCONNECTED -> it.copy(locationTrack = null)
                }
            } else {
                it
            }
        }.toSet()
    }

    private fun LocationTrack.isStale(now: Instant): Boolean {
        // A track counts as stale five minutes after its timestamp, checked two seconds early.
        // Example: a track stamped 12:00:00 is stale by 12:04:59 (12:05:00 against 12:05:01) and
        // not at 12:04:50.
        return timestamp.plusMillis(300000).isNowOrBefore(now.plusSeconds(2))
    }

    /**
     * Works out a member's next state from their current state, the role in the event and whether
     * the event is ACTIVE. Example: MANAGER with an active RESPONDER event becomes BOTH, and BOTH
     * with an inactive MANAGER event becomes RESPONDER. An UNKNOWN role keeps the state and only
     * applies the track rule.
     */
    private fun reduce(presence: MemberPresence?, event: PresenceEvent): MemberPresence {
        var newPresence: MemberPresence?

        if (presence != null) {
            val isActive = event.connectionType == MemberConnectionType.ACTIVE

            // The track survives only an ACTIVE event; any inactive event clears it, whatever the
            // role.
            val track = if (isActive) { presence.locationTrack } else { null }

            newPresence = when (presence.memberConnectionState!!) {
                MemberPresence.MemberConnectionState.RESPONDER -> {
                    when (event.memberType) {
                        MemberType.RESPONDER -> {
                            val connectedState = when (isActive) {
                                true -> {
                                    MemberPresence.MemberConnectionState.RESPONDER
                                }
                                false -> {
                                    MemberPresence.MemberConnectionState.DISCONNECTED
                                }
                            }

                            presence.copy(memberConnectionState = connectedState, locationTrack = track)
                        }
                        MemberType.MANAGER -> {
                            val connectedState = when (isActive) {
                                true -> {
                                    MemberPresence.MemberConnectionState.MANAGER
                                }
                                false -> {
                                    MemberPresence.MemberConnectionState.RESPONDER
                                }
                            }

                            presence.copy(memberConnectionState = connectedState, locationTrack = track)
                        }
                        MemberType.UNKNOWN -> presence.copy(locationTrack = track)
                    }
                }
                MemberPresence.MemberConnectionState.MANAGER -> {
                    when (event.memberType) {
                        MemberType.RESPONDER -> {
                            val connectedState = when (isActive) {
                                true -> {
                                    MemberPresence.MemberConnectionState.BOTH
                                }
                                false -> {
                                    MemberPresence.MemberConnectionState.MANAGER
                                }
                            }

                            presence.copy(memberConnectionState = connectedState, locationTrack = track)
                        }
                        MemberType.MANAGER -> {
                            val connectedState = when (isActive) {
                                true -> {
                                    MemberPresence.MemberConnectionState.MANAGER
                                }
                                false -> {
                                    MemberPresence.MemberConnectionState.DISCONNECTED
                                }
                            }

                            presence.copy(memberConnectionState = connectedState, locationTrack = track)
                        }
                        MemberType.UNKNOWN -> presence.copy(locationTrack = track)
                    }
                }
                MemberPresence.MemberConnectionState.BOTH -> {
                    when (event.memberType) {
                        MemberType.RESPONDER -> {
                            val connectedState = when (isActive) {
                                true -> {
                                    MemberPresence.MemberConnectionState.BOTH
                                }
                                false -> {
                                    MemberPresence.MemberConnectionState.MANAGER
                                }
                            }

                            presence.copy(memberConnectionState = connectedState, locationTrack = track)
                        }
                        MemberType.MANAGER -> {
                            val connectedState = when (isActive) {
                                true -> {
                                    MemberPresence.MemberConnectionState.BOTH
                                }
                                false -> {
                                    MemberPresence.MemberConnectionState.RESPONDER
                                }
                            }

                            presence.copy(memberConnectionState = connectedState, locationTrack = track)
                        }
                        MemberType.UNKNOWN -> presence.copy(locationTrack = track)
                    }
                }
                MemberPresence.MemberConnectionState.DISCONNECTED -> {
                    when (event.memberType) {
                        MemberType.RESPONDER -> {
                            val connectedState = when (isActive) {
                                true -> {
                                    MemberPresence.MemberConnectionState.RESPONDER
                                }
                                false -> {
                                    MemberPresence.MemberConnectionState.DISCONNECTED
                                }
                            }

                            presence.copy(memberConnectionState = connectedState, locationTrack = track)
                        }
                        MemberType.MANAGER -> {
                            val connectedState = when (isActive) {
                                true -> {
                                    MemberPresence.MemberConnectionState.MANAGER
                                }
                                false -> {
                                    MemberPresence.MemberConnectionState.DISCONNECTED
                                }
                            }

                            presence.copy(memberConnectionState = connectedState, locationTrack = track)
                        }
                        MemberType.UNKNOWN -> presence.copy(locationTrack = track)
                    }
                }
            }

        } else {
            // A first-seen member becomes RESPONDER or MANAGER only when the event is ACTIVE and
            // the role is known; otherwise the entry starts DISCONNECTED.
            newPresence = when (event.connectionType == MemberConnectionType.ACTIVE) {
                true -> {
                    when (event.memberType) {
                        MemberType.RESPONDER -> MemberPresence(event.memberUserName, MemberPresence.MemberConnectionState.RESPONDER)
                        MemberType.MANAGER -> MemberPresence(event.memberUserName, MemberPresence.MemberConnectionState.MANAGER)
                        MemberType.UNKNOWN -> MemberPresence(event.memberUserName, MemberPresence.MemberConnectionState.DISCONNECTED)
                    }
                }
                false -> MemberPresence(event.memberUserName, MemberPresence.MemberConnectionState.DISCONNECTED)
            }
        }

        return newPresence
    }


    //====================
    //- Helper Functions -
    //====================
    private val sendSub = Consumer<String> { payload ->
        try {
            // The payload is sent as UTF-8 bytes to the group address and the multicast receive
            // port that peers listen on. Any exception is caught and the packet is dropped.
            val datagramPacket = DatagramPacket(payload.toByteArray(Charsets.UTF_8),
                payload.toByteArray(Charsets.UTF_8).size,
                serverSettings.multicastGroup,
                serverSettings.multicastReceivePort
            )
            // Between sockets multicastSocket is null, and the envelope is skipped without an
            // error.
            multicastSocket?.send(datagramPacket)
        } catch (exception: Exception) {
            // Send failures are ignored; the packet is dropped.
        }
    }

    /**
     * Handles one accepted connection on a pool thread: it reads one envelope, checks the mission
     * and sender, records the sender's endpoint and hands the envelope to processMessage. The
     * finally always closes the client socket.
     */
    private fun uniCastClientTask(client: Socket) = Runnable {
        try {
            /** Read the whole input stream as one String. */
            val stream: InputStream = client.getInputStream()
            // The \A delimiter makes next return the whole stream, so the read finishes only when
            // the sender closes its side, as sendUniCast does. An empty stream skips processing.
            val scanner = Scanner(stream).useDelimiter("\\A")
            if (scanner.hasNext()) {
                val data = scanner.next()
                // The port here is the sender's outgoing ephemeral port; only the address part
                // matters for later unicast sends.
                val senderAddress = InetSocketAddress(client.inetAddress, client.port)
                val message = Json.decodeFromString<P2PMessage>(data)

                /** Only handle messages for this mission that were not sent by this device. */
                if (message.missionId == mission!!.id &&
                    !addressIsSelf(senderAddress.address)
                ) {

                    /** Register the member. */
                    memberEndpointTable[message.senderUserName]?.let { address ->
                        if (address != senderAddress) {
                            memberEndpointTable[message.senderUserName] = senderAddress
                            Log.d("P2PServer", "Updated Member Address: ${message.senderUserName} @ ${senderAddress.address}:${senderAddress.port}")
                        }
                    } ?: run {
                        memberEndpointTable[message.senderUserName] = senderAddress
                        Log.d("P2PServer", "Added Member Address: ${message.senderUserName} @ ${senderAddress.address}:${senderAddress.port}")
                    }

                    /** Handle the message. */
                    processMessage(message, senderAddress)
                }
            }
        } catch (e: Exception) {
            Log.d("P2PServer", "problem reading direct client", e)
        } finally {
            client.close()
        }
    }

    private suspend fun monitorP2PConnectionStates() {
        multicastStateFlow.combine(unicastStateFlow) { multicastState, unicastState ->
            return@combine Pair(multicastState, unicastState)
        }.collect { pair ->
            val multicastState = pair.first
            val unicastState = pair.second
            when {
                multicastState == ConnectionState.DISCONNECTED &&
                        unicastState == ConnectionState.DISCONNECTED -> {
                    serverConnectionState.emit(ConnectionState.DISCONNECTED)
                }
                multicastState == ConnectionState.CONNECTED &&
                        unicastState == ConnectionState.DISCONNECTED -> {
                    serverConnectionState.emit(ConnectionState.DISCONNECTED)
                }
                multicastState == ConnectionState.DISCONNECTED &&
                        unicastState == ConnectionState.CONNECTED -> {
                    serverConnectionState.emit(ConnectionState.DISCONNECTED)
                }
                multicastState == ConnectionState.CONNECTED &&
                        unicastState == ConnectionState.CONNECTED -> {
                    serverConnectionState.emit(ConnectionState.CONNECTED)
                }
            }
        }
    }

    private fun wifiIpAddress(wifi: WifiManager): String {
        return InetAddress.getByAddress(BigInteger.valueOf(wifi.dhcpInfo.ipAddress.toLong()).toByteArray()).hostAddress
    }

    /**
     * Compares the address with every address on every local interface and stops at the first
     * equal one. InetAddress equality compares raw address bytes, and the interface list is
     * enumerated again on every call.
     */
    private fun addressIsSelf(address: InetAddress): Boolean {
        val enumeration: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()

        var thisIsSelf = false

        while (enumeration.hasMoreElements() && !thisIsSelf) {
            val network: NetworkInterface = enumeration.nextElement()

            val inetAddressEnumeration = network.inetAddresses
            while (inetAddressEnumeration.hasMoreElements() && !thisIsSelf) {
                thisIsSelf = inetAddressEnumeration.nextElement() == address
            }
        }

        return thisIsSelf
    }
}
