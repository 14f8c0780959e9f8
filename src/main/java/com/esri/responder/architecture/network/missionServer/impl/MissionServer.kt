/*
 * Keeps a live WebSocket link to a mission's messaging server and turns what arrives into database
 * rows, Kotlin flows and a member-presence set. connect records the mission and the own member,
 * then starts the connection; connectToMissionServer finds the servers through the portal, gets a
 * federated token and socket connection info, opens the socket, and either subscribes to channels
 * directly or hands off to a sync. It then launches background jobs for presence, members, missed
 * messages, stored tracks and tasks. Every incoming frame goes through processMessage. The reduce
 * overloads rebuild the presence set from tracks, presence events and a 30-second stale sweep, and
 * socket failures after CONNECTED lead back into connect through attemptReconnect.
 */
package com.esri.responder.architecture.network.missionServer.impl

import android.net.Uri
import android.util.Log
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState.BOTH
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState.DISCONNECTED
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState.MANAGER
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState.RESPONDER
import com.esri.responder.architecture.database.entity.common.MissionUnavailableException
import com.esri.responder.architecture.database.entity.common.SyncItem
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
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.arcgis.PortalNetwork
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.architecture.network.arcgis.entity.FeatureType
import com.esri.responder.architecture.network.arcgis.entity.ReportAttribute
import com.esri.responder.architecture.network.arcgis.featureJsonEventType
import com.esri.responder.architecture.network.arcgis.featureJsonFeatureType
import com.esri.responder.architecture.network.arcgis.featureJsonServerMessageType
import com.esri.responder.architecture.network.arcgis.featureJsonToLocationTrack
import com.esri.responder.architecture.network.arcgis.featureJsonToMessage
import com.esri.responder.architecture.network.arcgis.featureJsonToMissionEvent
import com.esri.responder.architecture.network.arcgis.featureJsonToPresenceUpdate
import com.esri.responder.architecture.network.arcgis.featureJsonToReport
import com.esri.responder.architecture.network.arcgis.featureJsonToTask
import com.esri.responder.architecture.network.arcgis.isEventJson
import com.esri.responder.architecture.network.arcgis.isFeatureJson
import com.esri.responder.architecture.network.arcgis.isServerJson
import com.esri.responder.architecture.network.arcgis.serverJsonToServerResponse
import com.esri.responder.architecture.network.arcgis.serverJsonToSubscriptionResponse
import com.esri.responder.architecture.network.arcgis.toFeatureJson
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.missionServer.entity.event.EventType
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent
import com.esri.responder.architecture.network.missionServer.entity.event.PresenceEvent
import com.esri.responder.architecture.network.missionServer.entity.serverResponse.ServerResponseType
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.architecture.network.retrofit.MissionServerAPI
import com.esri.responder.architecture.network.retrofit.ServiceGenerator
import com.esri.responder.architecture.network.retrofit.dataModel.FederatedToken
import com.esri.responder.architecture.network.retrofit.dataModel.ServerListInfo
import com.esri.responder.architecture.network.retrofit.dataModel.SocketConnectionInfo
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.CoroutineDispatchers.NETWORK
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.await
import com.esri.responder.common.util.elapsedTimeStringDebug
import com.esri.responder.common.util.isNowOrBefore
import com.esri.responder.common.util.logError
import com.esri.responder.common.util.selfMember
import com.esri.responder.common.util.syncAttachments
import com.esri.responder.common.util.toast
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.architecture.database.entity.mission.ReportForm
import kotlinx.coroutines.flow.first
import com.google.gson.Gson
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

/**
 * The class is the listener of its own socket, because connectToMissionServer passes this to
 * createWebSocket. The WebSocketListener callbacks therefore run on OkHttp's threads rather than
 * on a coroutine dispatcher.
 */
class MissionServer(
    val network: ResponderNetworkMediator,
    val db: ResponderDatabaseMediator,
    val portalNetwork: PortalNetwork,
    val sessionInfo: ResponderSessionInfoRepository
) : WebSocketListener(), MissionServerMediator {

    /**
     * 1000 is the WebSocket normal-closure code; 1003 is the code a failed socket is closed with.
     */
    private enum class ClosingStatus(val code: Int) {
        NORMAL(1000),
        FAILURE(1003)
    }

    /**
     * Owner of the coroutines launched through parentJob.scope: sends, reconnect waits, the
     * presence monitor, report inserts and thumbnail downloads. disconnect cancels it, which stops
     * all of them together.
     */
    private val parentJob = ParentJob()
    /**
     * Set by connect and cleared by disconnect, or by onFailure when a failure happens before
     * CONNECTED. The REPORT branch of processMessage and the reconnect path in onFailure read it
     * with !!.
     */
    internal var mission: Mission? = null
    private var previousConnectivityState: Boolean? = null
    /**
     * Backoff counter read by tryReconnectBody. cancelReconnect resets it to 0, and
     * attemptReconnect only starts a retry while it is 0.
     */
    private var reconnectAttempts: Int = 0
    /**
     * The pending reconnect coroutine. tryReconnect cancels the previous one before storing a new
     * one, so at most one reconnect waits at a time.
     */
    private var reconnectConnectivityJob: Job? = null
    private var reconnectTimerJob: Job? = null
    /**
     * The signed-in member taken from sessionInfo. processMessage uses its userName to drop echoes
     * of this device's own tracks and messages and to spot its own presence events.
     */
    private var selfUser: Member? = null
    /**
     * Non-null while a socket is in use. connect checks it to decide whether to tear down first,
     * and checkSelfServerCleanup does nothing while it is null.
     */
    internal var webSocket: WebSocket? = null

    /**
     * Becomes CONNECTED only in the branch of connectToMissionServer that has nothing pending to
     * sync. sendLocationTrack and onFailure both branch on its current value.
     */
    override val serverConnectionState: MutableStateFlow<ConnectionState> = MutableStateFlow(ConnectionState.DISCONNECTED)
    /**
     * Reset to Idle at the start of every connection attempt. getSyncData switches it to
     * Synchronizing when unsent items exist.
     */
    override val serverSyncProgress: MutableStateFlow<SyncState> = MutableStateFlow(SyncState.Idle)
    /**
     * Replaced as a whole by syncMemberPresence, then rewritten by the reduce overloads as tracks,
     * presence events and stale sweeps come in.
     */
    override val missionMemberPresence: MutableStateFlow<Set<MemberPresence>> = MutableStateFlow(setOf())

    /**
     * These shared flows use the default settings, with no replay and no extra buffer. An emit
     * with no collector returns at once and the item is lost; with collectors, it suspends until
     * every one of them has taken the item.
     */
    override val receivedLocationTracks: MutableSharedFlow<LocationTrack> = MutableSharedFlow()
    override val receivedMessages: MutableSharedFlow<Message> = MutableSharedFlow()
    override val receivedTasks: MutableSharedFlow<Task> = MutableSharedFlow()
    override val receivedReports: MutableSharedFlow<Report> = MutableSharedFlow()
    override val receivedEvents: MutableSharedFlow<MissionEvent> = MutableSharedFlow()

    // Mission Server Mediator Interface

    override fun connect(mission: Mission) {
        // A reconnect that is still waiting is cancelled first, so it cannot call connect again on
        // top of this call. The attempt counter also goes back to 0.
        cancelReconnect()
        // An open socket is torn down through disconnect, which also cancels parentJob and clears
        // mission. The assignments below therefore have to follow it.
        if (this.webSocket != null) disconnect()
        this.mission = mission
        // Resolved before the connection starts, because processMessage reads selfUser!! for
        // incoming tracks as soon as frames arrive.
        selfUser = selfMember(sessionInfo)
        // connect returns at once; the actual connection work runs on the network dispatcher under
        // parentJob.
        parentJob.scope(CoroutineDispatchers.NETWORK).launch { connectCoroutine(mission) }
    }

    override fun disconnect() {
        // The time is taken before teardown and passed to reduceLastLoginTime for this mission.
        // syncMissedMessages later reads lastLoginTime for the same mission id to choose the start
        // of its fetch window.
        val logoutTime = Instant.now()
        // Cancels everything launched on parentJob, including a pending reconnect and the presence
        // monitor, before the state flips to DISCONNECTED.
        parentJob.cancel()
        serverConnectionState.emitWithContext(ConnectionState.DISCONNECTED, CoroutineDispatchers.NETWORK)
        // Closes with code 1000 and an empty reason. Clearing the field afterwards lets a later
        // connect skip its own disconnect step.
        webSocket?.close(ClosingStatus.NORMAL.code, "")
        webSocket = null
        // Session info is only touched when a mission was connected and sessionInfo is present.
        // Otherwise nothing is written.
        mission?.let {
            sessionInfo.sessionInfo
                ?.reduceLastLoginTime(it.id, logoutTime)
                ?.let { updatedSessionInfo -> sessionInfo.update(updatedSessionInfo) }
        }
        mission = null
    }

    override val connectedMission: Mission? get() = mission

    override fun sendLocationTrack(locationTrack: LocationTrack) {
        // While not connected, tracks are still stored locally with isStoredOnSever = false so they are
        // kept even though nothing is sent.
        if (serverConnectionState.value == ConnectionState.CONNECTED) {
            // Tracks go out only while the state is CONNECTED. The local row is written after the
            // send and marked stored on the server.
            Log.d(TAG, "Send • TRACK • ${locationTrack.memberUsername}")
            webSocket?.send(locationTrack.toFeatureJson())
            db.locationTrackDao.insertOrReplace(locationTrack.copy(isStoredOnSever = true))
        } else {
            db.locationTrackDao.insertOrReplace(locationTrack.copy(isStoredOnSever = false))
        }
    }

    /**
     * The caller suspends until the launched coroutine resumes the continuation. ATOMIC start
     * makes that coroutine begin running even if parentJob is cancelled before it is dispatched,
     * so the resume code is reached.
     */
    override suspend fun sendMessage(message: Message): Message = suspendCoroutine { continuation ->
        parentJob.scope(CoroutineDispatchers.NETWORK).launch(start = CoroutineStart.ATOMIC) { sendMessageCoroutine(continuation, message) }
    }

    override suspend fun sendTask(task: Task): Task = suspendCoroutine { continuation ->
        parentJob.scope(CoroutineDispatchers.NETWORK).launch(start = CoroutineStart.ATOMIC) { sendTaskCoroutine(continuation, task) }
    }

    /**
     * The report form is looked up before anything is launched. If none matches
     * report.reportFormId, the caller fails at once with CreateReportException and the network is
     * never touched.
     */
    override suspend fun sendReport(report: Report): Report = suspendCoroutine { continuation ->
        val reportForm = db.reportFormDao.getById(report.reportFormId)
        if (reportForm != null) {
            parentJob.scope(CoroutineDispatchers.NETWORK).launch(start = CoroutineStart.ATOMIC) { sendReportCoroutine(reportForm, continuation, report) }
        } else {
            continuation.resumeWithException(PortalNetwork.CreateReportException(Throwable("No ReportForm found for id: ${report.reportFormId}")))
        }
    }

    /**
     * Uses the same form lookup as sendReport. On success the caller gets the task and the report
     * back as a pair, with the task first.
     */
    override suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report> =
        suspendCoroutine { continuation ->
            val reportForm = db.reportFormDao.getById(report.reportFormId)
            if (reportForm != null) {
                parentJob.scope(CoroutineDispatchers.NETWORK).launch(start = CoroutineStart.ATOMIC) {
                    sendTaskWithReportCoroutine(reportForm, continuation, report, task)
                }
            } else {
                continuation.resumeWithException(PortalNetwork.CreateReportException(Throwable("No ReportForm found for id: ${report.reportFormId}")))
            }
        }

    /**
     * runCatching turns any throw from the socket send, including cancellation, into
     * resumeWithException. The exception therefore reaches the suspended caller instead of the
     * scope.
     */
    private suspend fun sendMessageCoroutine(continuation: Continuation<Message>, message: Message) =
        runCatching { sendMessageOnSocket(message) }
            .onSuccess { continuation.resume(it) }
            .onFailure { continuation.resumeWithException(it) }

    private suspend fun sendTaskCoroutine(continuation: Continuation<Task>, task: Task) =
        runCatching { sendTaskOnSocket(task) }
            .onSuccess { continuation.resume(it) }
            .onFailure { continuation.resumeWithException(it) }

    private suspend fun sendReportCoroutine(reportForm: ReportForm, continuation: Continuation<Report>, report: Report) =
        runCatching { sendReportOnSocket(reportForm, report) }
            .onSuccess { continuation.resume(it) }
            .onFailure { continuation.resumeWithException(it) }

    /** The report goes first, then the task that links to it. */
    private suspend fun sendTaskWithReportCoroutine(reportForm: ReportForm, continuation: Continuation<Pair<Task, Report>>, report: Report, task: Task) =
        runCatching { sendReportOnSocket(reportForm, report).let { sendTaskOnSocket(task) to it } }
            .onSuccess { continuation.resume(it) }
            .onFailure { continuation.resumeWithException(it) }

    //region Websocket Listener

    override fun onOpen(webSocket: WebSocket, response: Response) {
        // Opening the socket only logs. CONNECTED is emitted later by connectToMissionServer,
        // after the subscriptions have been queued.
        Log.d(TAG, "Socket Opened")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // Text frames go straight to processMessage on the listener thread.
        processMessage(text)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Binary frames are decoded as UTF-8 and then handled exactly like text frames.
        onMessage(webSocket, bytes.utf8())
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Only logs. Neither the connection state nor the webSocket field changes here.
        Log.d(TAG, "onClosing: Socket Closed:\n    $reason")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        // Failure handling: the socket is closed with 1003, then the state decides between
        // retrying and giving up.
        Log.e(TAG, "onFailure $t")
        // Closes with FAILURE (1003), reusing the HTTP message from the failed handshake as the
        // reason when a response exists.
        webSocket.close(
            ClosingStatus.FAILURE.code,
            response?.message ?: "Unknown Failure"
        )
        // The field is cleared before attemptReconnect runs. Otherwise the later connect would
        // call disconnect, which would also cancel parentJob and with it the reconnect job.
        this.webSocket = null

        // Only a connection that had reached CONNECTED is retried. A failure during setup forgets
        // the mission and the own member instead.
        if (serverConnectionState.value == ConnectionState.CONNECTED) {
            serverConnectionState.emitWithContext(ConnectionState.DISCONNECTED, CoroutineDispatchers.NETWORK)
            attemptReconnect(mission!!)
        } else {
            mission = null
            selfUser = null
        }
    }

    //endregion


    private fun processMessage(json: String) {
        // Any exception is caught and logged, so the frame is dropped. That includes parse errors
        // and a !! that finds no own member or no matching report form. Nothing propagates to the
        // listener thread.
        try {
            when {
                // The three frame shapes are tested in this order, and the first match wins. Text
                // that matches none of them ends up in the last else.
                json.isFeatureJson() -> {
                    when (json.featureJsonFeatureType()) {
                        FeatureType.TRACK -> {
                            val track = json.featureJsonToLocationTrack()
                            // Tracks echoed back for this device's own user are ignored. If
                            // selfUser is null, the !! throws and the outer catch drops the frame.
                            if (track.memberUsername != selfUser!!.userName) {
                                receivedLocationTracks.emitWithContext(track, NETWORK)
                                // Folds the track into the presence set through reduce(Set,
                                // LocationTrack), which may promote the member's connection state.
                                missionMemberPresence.emitWithContext(reduce(missionMemberPresence.value, track), NETWORK)
                                // The track is stored as received, with no change to its
                                // isStoredOnSever flag.
                                db.locationTrackDao.insertOrReplace(track)
                                Log.d("MissionServer", "Received: TRACK • ${track.memberUsername}")
                            }
                        }
                        FeatureType.MESSAGE -> {
                            // Incoming messages are marked sent, since they have already gone
                            // through the server, and unread until this member reads them.
                            val messageSent = true
                            val message = json.featureJsonToMessage().copy(isStoredOnSever = messageSent, isUnread = true)

                            // Do nothing if message is from self or there is no self user
                            if (selfUser == null || message.senderUserName == selfUser!!.userName) return

                            // A message whose staleTime is less than one second away, or already
                            // past, is deleted by id instead of stored. For example, a staleTime
                            // of now plus 0.5 s deletes it, while now plus 10 s stores it.
                            if (message.staleTime < Instant.now().plusSeconds(1)) {
                                db.messageDao.deleteById(message.id)
                            } else {
                                db.messageDao.insertOrReplace(message)
                            }
                            // The message is emitted whether it was stored or deleted just above.
                            receivedMessages.emitWithContext(message, NETWORK)
                            Log.d("MissionServer", "Received: MESSAGE • ${message.messageType} • ${message.senderUserName}")
                        }
                        FeatureType.TASK -> {
                            // Tasks are only emitted here, never written to the database. Unlike
                            // tracks and messages, tasks from this device's own user are not
                            // filtered out.
                            val task = json.featureJsonToTask().copy(isStoredOnSever = true)
                            if (selfUser == null) return
                            Log.d("MissionServer", "Received: TASK • ${task.title}")
                            receivedTasks.emitWithContext(task, NETWORK)
                        }
                        FeatureType.REPORT -> {
                            // The form is chosen by matching its title against the report-type
                            // attribute under reports.attributes, and the JSON is parsed again for
                            // each form. If no form matches, the !! throws and the report is
                            // dropped by the catch.
                            val reportForm = db.reportFormDao.getAllByMissionId(mission!!.id).firstOrNull {
                                it.title == JSONObject(json).getJSONObject("reports")
                                        .getJSONObject("attributes")
                                        .getString(ReportAttribute.REPORT_TYPE.tag)
                            }!!
                            val report = json.featureJsonToReport(reportForm)

                            // Reports use a 60-second margin, where messages use one second. For
                            // example, a staleTime of now plus 30 s deletes the stored report, and
                            // now plus 120 s inserts it.
                            if (report.staleTime < Instant.now().plusSeconds(60)) {
                                db.reportDao.deleteById(report.id)
                            } else {
                                // Handle the report asynchronously on the network scope
                                parentJob.scope(NETWORK).launch { processMessageInsertReport(report) }
                            }
                            Log.d("MissionServer", "Received: REPORT • $report")
                        }
                        // UNKNOWN types are logged. Any other feature type falls into the empty
                        // else and is ignored without a log entry.
                        FeatureType.UNKNOWN -> Log.e("MissionServer", "onMessage: Unknown Message Type \n$json")
                        else -> {}
                    }
                }
                json.isEventJson() -> {
                    when (json.featureJsonEventType()) {
                        EventType.MISSION -> {
                            val event = json.featureJsonToMissionEvent()
                            // Mission events are only forwarded to receivedEvents. Nothing is
                            // written to the database.
                            receivedEvents.emitWithContext(event, NETWORK)
                            Log.d("MissionServer", "Event: MISSION")
                        }
                        EventType.PRESENCE -> {
                            val event = json.featureJsonToPresenceUpdate()

                            // Presence of self only triggers the server cleanup check
                            if (event.memberUserName == selfUser?.userName) {
                                // The own member therefore never enters missionMemberPresence
                                // through a presence event.
                                checkSelfServerCleanup(event)
                                return
                            }

                            // Presence events from other members are folded in through reduce(Set,
                            // PresenceEvent), which always leaves an entry for that member.
                            missionMemberPresence.emitWithContext(reduce(missionMemberPresence.value, event), NETWORK)
                            Log.d("MissionServer", "Event: PRESENCE • ${event.memberUserName} • ${event.connectionType} • ${event.attributes.connection_id}}")
                        }
                        EventType.UNKNOWN -> Log.e("MissionServer", "onMessage: Unknown Message Type \n$json")
                        else -> {}
                    }
                }
                json.isServerJson() -> {
                    when (json.featureJsonServerMessageType()) {
                        ServerResponseType.SUBSCRIPTION -> {
                            val msg = json.serverJsonToSubscriptionResponse()
                            // Subscription acknowledgements are only logged; they do not change
                            // serverConnectionState.
                            Log.d("MissionServer", "Subscription added: ${msg.response.type.tag}")
                        }
                        ServerResponseType.SERVER_RESPONSE -> {
                            val msg = json.serverJsonToServerResponse()

                            // A server response is shown as a toast and logged as an error. The
                            // connection state does not change.
                            toast("ServerResponse: \n${msg.response.message}")
                            Log.e("MissionServer","Server Error: \nError:${msg.response.message}\nReason:${msg.response.reason}")
                        }
                        ServerResponseType.UNKNOWN -> Log.e("MissionServer", "onMessage: Unknown Message Type \n$json")
                        else -> {}
                    }
                } else ->  {
                // Anything else, including plain-text frames, is logged as an unknown type.
                Log.e("MissionServer", "onMessage: Unknown Message Type \n$json")
                }
            }
        } catch (e: Exception) { Log.e("MissionServer", "onMessage: Unable to parse message \n\n$json\n\n$e")}
    }

    internal fun attemptReconnect(mission: Mission) {
        // While the counter is 0 (never started, or reset by connect), a retry starts, or restarts
        // its connectivity wait. Once tryReconnectBody has counted an attempt and is in its delay,
        // further calls are ignored.
        if (reconnectAttempts == 0)tryReconnect(mission)
    }

    private fun cancelReconnect() {
        // Cancels the waiting job and resets the counter. reconnectTimerJob is not touched here.
        reconnectConnectivityJob?.cancel()
        reconnectAttempts = 0
    }

    internal fun tryReconnect(mission: Mission) {
        reconnectConnectivityJob?.cancel()
        // The job runs on parentJob's network scope, so a disconnect cancels a pending reconnect.
        reconnectConnectivityJob = parentJob.scope(NETWORK).launch { tryReconnectBody(mission) }
    }


    /** Waits for connectivity, backs off by the number of attempts (5 s steps, at most a minute), then connects again. */
    private suspend fun tryReconnectBody(mission: Mission) {
        // Suspends until the connectivity flow emits a value with isConnected true. The backoff
        // counter is not touched while offline.
        SystemUtils.connectivityTool.connectivityStatus.first { it.isConnected }
        // The delay is min(attempts × 5000, 60000) ms. Attempt 1 waits 5 s, attempt 3 waits 15 s,
        // and attempt 12 or later waits 60 s.
        reconnectAttempts++
        delay(minOf(reconnectAttempts * 5000L, 60000L))
        reconnectTimerJob = null
        // connect calls cancelReconnect, which resets the counter to 0 and cancels
        // reconnectConnectivityJob, the job running this code. connect is not suspending, so it
        // still runs to the end.
        connect(mission)
    }

    /** Refreshes the mission's members and teams, which may have changed while this member was not connected. */
    private suspend fun syncMissionCapabilities(missionId: String) {
        // Members are fetched before teams, and a failure on members skips teams. Errors are only
        // logged, so the connection path never sees them.
        runCatching {
            network.getMissionMembers(missionId)
            network.getMissionTeams(missionId)
        }.onFailure { logError(it) }
    }

    private fun downloadStatusThumbnail(
        status: Task.Status,
        taskStatusThumbnailDownloader: ResponderFileTransferMediator.Downloader<ResponderFileTransferMediator.TaskStatusInfo>,
        missionServer: MissionServer,
        mission: Mission
    ) {
        // The download request is built from the status and the mission's id alone.
        taskStatusThumbnailDownloader.download(ResponderFileTransferMediator.TaskStatusInfo(status, mission.id))
    }

    private fun downloadFormThumbnail(
        form: ReportForm,
        formThumbnailDownloader: ResponderFileTransferMediator.Downloader<ReportForm>,
        missionServer: MissionServer,
        mission: Mission
    ) {
        // The form is handed to the downloader unchanged.
        formThumbnailDownloader.download(form)
    }

    /**
     * Connect to Mission Server.
     * @param mission The current mission.
     */
    internal suspend fun connectToMissionServer(mission: Mission) {
        // 0. Reset server sync progress
        serverSyncProgress.emit(SyncState.Idle)

        // 1. Verify that the user is a member of the current mission
        val userMission = network.getMission(mission.id)
            ?: throw MissionUnavailableException("User not member of mission")

        // 2. Fetch info about the portal's servers.
        val serverListUri = "${SyncedPortal.uri}/sharing/rest/portals/0123456789ABCDEF/servers/?f=json"

        // await suspends until the portal request completes, and Gson maps the raw body onto
        // ServerListInfo. If no listed server has the mission-server function, or none has the
        // hosting role, the !! lookups below throw and the connect fails.
        val serverListResponse: String = await(SyncedPortal.sendRequestAsync(serverListUri))
        val serverList: ServerListInfo = Gson().fromJson(serverListResponse, ServerListInfo::class.java)

        // 3. Fetch info about the mission server
        val missionServerInfo: ServerListInfo.ServerInfo = serverList.servers.firstOrNull { `it`.serverFunction == ServerListInfo.ServerFunction.MISSION_SERVER.value }!!

        // 4. Fetch info about the hosting server
        val restServerInfo: ServerListInfo.ServerInfo = serverList.servers.firstOrNull { `it`.serverRole == ServerListInfo.ServerRole.HOSTING_SERVER.value }!!

        // 5. Generate federated token
        val generateTokenUri = Uri.parse("${SyncedPortal.uri}/sharing/rest/generateToken?f=json")
            .buildUpon()
            .appendQueryParameter("serverURL", restServerInfo.safeUrl)
            .appendQueryParameter("referer", missionServerInfo.safeUrl)
            .appendQueryParameter("expiration", 720L.toString())
            .toString()

        val rawTokenResponse: String = await(SyncedPortal.postRequestAsync(generateTokenUri))
        // The federated token is scoped to the hosting server's URL, with the mission server as
        // referer, and is then passed to getConnectionInfo.
        val token: FederatedToken = Gson().fromJson(rawTokenResponse, FederatedToken::class.java)

        // 6. Get connection info from mission server API
        val missionService: MissionServerAPI = ServiceGenerator.createMissionService(
            baseUrl = "${missionServerInfo.safeUrl}/",
            credential = SyncedPortal.credential
        )

        // The connection info is fetched through a Retrofit service whose base URL is the mission
        // server's safeUrl plus a trailing slash, authenticated with the portal credential.
        val connectionInfo: SocketConnectionInfo = missionService.getConnectionInfo(mission.id, token.token)
        // A blank token or a blank message URL aborts the attempt before any socket is created.
        // webSocket and the connection state stay as they were.
        if (connectionInfo.token.isBlank() || connectionInfo.getMessageUrl().isBlank()) throw MissionUnavailableException("Server returned blank connection info")

        // 7. Fetch any pending sync data
        val syncData: MutableStateFlow<List<SyncItem>>? = getSyncData(mission = mission)
        // True exactly when getSyncData found nothing unsent and returned null. It is passed
        // unchanged to createWebSocket and decides which branch below runs.
        val isMissionServerVersionFive: Boolean = syncData == null

        // 8. Connect to messaging service
        webSocket = ServiceGenerator.createWebSocket(
            info = connectionInfo,
            listener = this,
            isMissionServerVersionFive = isMissionServerVersionFive
        )

        // The log shows "(Sync) " and Presence == true when nothing was pending.
        Log.d("MissionServer", "Websocket ${if (isMissionServerVersionFive) "(Sync) " else ""}• Connected with Presence == $isMissionServerVersionFive")

        // 9. Subscribe to channels if needed
        if (syncData != null) {
            // Launch sync
            createNetworkCoroutineScope().launch {
                // In this branch no subscribe commands are sent and CONNECTED is not emitted here.
                // subscribeToSyncCoroutine gets the progress flow, the connection info and the
                // mission returned by getMission, on a scope outside parentJob.
                subscribeToSyncCoroutine(
                    syncProgressFlow = syncData,
                    connectionInfo = connectionInfo,
                    connectingMission = userMission
                )
            }
        } else {
            // Six subscribe commands are queued, one per channel, each tagged with the id of the
            // mission that getMission confirmed. webSocket was assigned just above, so the !!
            // holds here.
            webSocket!!.send("subscribe:mission:${userMission.id}")
            webSocket!!.send("subscribe:messages:${userMission.id}")
            webSocket!!.send("subscribe:tracks:${userMission.id}")
            webSocket!!.send("subscribe:presence:${userMission.id}")
            webSocket!!.send("subscribe:tasks:${userMission.id}")
            webSocket!!.send("subscribe:reports:${userMission.id}")

            Log.d("MissionServer", "Websocket • Subscribed to events")

            // CONNECTED is emitted once the commands are queued. It does not wait for the server's
            // SUBSCRIPTION replies, which processMessage only logs.
            serverConnectionState.emit(ConnectionState.CONNECTED)
        }

        // Launch presence sync
        createNetworkCoroutineScope().launch { syncMemberPresence(mission = mission) }

        // Launch capabilities sync
        createNetworkCoroutineScope().launch {
            // Runs alongside the other launches, so its failures stay inside
            // syncMissionCapabilities and never stop the connection.
            syncMissionCapabilities(missionId = mission.id)
        }

        // Launch message sync
        createNetworkCoroutineScope().launch {
            // syncData may be null. In that case the stored messages are still sent, but no
            // progress is counted.
            syncMissedMessages(
                mission = mission,
                progressFlow = syncData
            )
        }

        // Launch stored tracks forwarding (reports sync with the tasks below)
        createNetworkCoroutineScope().launch {
            // Launched on a network scope that is not parentJob's.
            connectToMissionServerForwardTracks(mission)
        }

        // Launch presence stale time monitoring
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch { connectToMissionServerMonitorPresence() }

        // Launch tasks sync
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // With nothing pending, the task sync gets a new empty flow. No observer of
            // serverSyncProgress holds that flow.
            connectToMissionServerSyncTasks(
                mission = mission,
                syncProgressFlow = syncData ?: MutableStateFlow(emptyList())
            )
        }
    }

    /**
     * Get any pending sync data.
     * @param mission The current mission.
     * @return Returns a [MutableStateFlow] of [List]<[SyncItem]> list of items to sync, or null if there are no pending items to be sent.
     */
    private suspend fun getSyncData(mission: Mission): MutableStateFlow<List<SyncItem>>? {
        // Despite the name, this holds every unsent message of any type. The two lists below split
        // it by type.
        val totalPendingChatItems: List<Message> = db.messageDao.getAllByMissionId(missionId = mission.id)
            .filter { !it.isStoredOnSever }

        // Only CHAT and GEOMESSAGE get a SyncItem, so a message of any other type would count
        // toward "not empty" but would have no progress entry.
        val pendingChatItems: List<Message> = totalPendingChatItems.filter { message: Message ->
            message.messageType == Message.MessageType.CHAT
        }

        val pendingGeomessageItems: List<Message> = totalPendingChatItems.filter { message: Message ->
            message.messageType == Message.MessageType.GEOMESSAGE
        }

        val pendingTaskItems: List<Task> = db.taskDao.getAllByMissionId(missionId = mission.id)
            .filter { !it.isStoredOnSever }

        val pendingReportItems: List<Report> = db.reportDao.getAllByMissionId(missionId = mission.id)
            .filter { !it.isStoredOnSever }

        // Null means nothing unsent. That null selects the direct-subscribe path in
        // connectToMissionServer and leaves serverSyncProgress at Idle.
        return if ((totalPendingChatItems + pendingTaskItems + pendingReportItems).isEmpty()) null
        else {
            val syncStats: MutableList<SyncItem> = mutableListOf()
            // Each entry starts with 0 successes, 0 failures and the pending count as total. For
            // example, 3 chats and 1 task give [ChatSync(0,0,3), TaskSync(0,0,1)].
            if (pendingChatItems.isNotEmpty()) syncStats.add(SyncItem.ChatSync(0, 0, pendingChatItems.size))
            if (pendingGeomessageItems.isNotEmpty()) syncStats.add(SyncItem.GeomessageSync(0, 0, pendingGeomessageItems.size))
            if (pendingTaskItems.isNotEmpty()) syncStats.add(SyncItem.TaskSync(0, 0, pendingTaskItems.size))
            if (pendingReportItems.isNotEmpty()) syncStats.add(SyncItem.ReportSync(0, 0, pendingReportItems.size))

            val syncItems = MutableStateFlow(syncStats.toList())
            // The same flow instance goes into serverSyncProgress and is returned, so progress
            // emitted by the sync coroutines reaches whoever observes the Synchronizing state.
            serverSyncProgress.emit(SyncState.Synchronizing(syncItems))

            syncItems
        }
    }

    /**
     * Sync member presence.
     * @param mission The current mission.
     */
    internal suspend fun syncMemberPresence(mission: Mission) {
        // The set is replaced as a whole, which discards any reductions applied by socket events
        // before the fetch returned.
        missionMemberPresence.emit(network.getMemberPresence(missionId = mission.id).toSet())
    }


	    suspend fun syncMissedMessages(mission: Mission, progressFlow: MutableStateFlow<List<SyncItem>>?) {
		    // The fetch window starts at this mission's last login time, or at its creation date
		    // when none is recorded, and ends now.
		    val lastLoginTime = sessionInfo.sessionInfo?.lastLoginTime(mission.id)
		    val syncStartTime = lastLoginTime ?: mission.createdDate
		    val syncEndTime = Instant.now()

		    // When a last login time exists, the log prints that instant. Otherwise it prints the
		    // elapsed time from mission creation to now.
		    Log.d(
				    "MissionServer",
				    "Fetched Missed Messages: " + (lastLoginTime ?: syncStartTime.elapsedTimeStringDebug(
						    syncEndTime
																																																												  ))
		         )

		    // Fetch any messages missed since last login, or since the mission was created
		    network.getMessages(mission.id,
				    syncStartTime,
				    syncEndTime,
				    includeOld = false
		                       )

		    // Process and forward stored messages
		    forwardStoredMessages(mission.id, progressFlow)
	    }

    internal suspend fun syncTasksAndReport(
        mission: Mission,
        progressFlow: MutableStateFlow<List<SyncItem>>
    ) {
        // localTasks is the full snapshot used to find deletions. The two mutable lists hold only
        // unsent items and shrink as deleted items are removed.
        val localTasks = db.taskDao.getAllByMissionId(mission.id)
        val unsyncedTasks = db.taskDao.getAllByMissionId(mission.id).filter { !it.isStoredOnSever }.toMutableList()
        val unsyncedReports = db.reportDao.getAllByMissionId(mission.id).filter { !it.isStoredOnSever }.toMutableList()

        // Each stage runs only if the one before it succeeded. The first exception skips every
        // later stage, including the thumbnail downloads, and is logged in onFailure.
        runCatching {
            //获取报告服务器任务数据
            network.getTasks(
                missionId = mission.id
            ).map { it.syncAttachments() } //同步任务中的附件
        }.mapCatching { serverTasks ->
            //获取报告表单数据
            val reportForms = network.getReportForms(
                missionId = mission.id
            )
            delay(500)
            Pair(serverTasks, reportForms)
        }.mapCatching { (serverTasks, reportForms) ->
            //获取报告服务器的汇报表数据
            val serverReports = network.getReports(
                missionId = mission.id,
                reportForms = reportForms
            ).map { it.syncAttachments() } //同步汇报表中的附件

            // Server tasks, server reports and report forms are carried into the reconciliation
            // stage.
            Triple(serverTasks, serverReports, reportForms)
        }.mapCatching { (serverTasks, serverReports, reportForms) ->
            //获取需要从本地删除的任务，执行删除，更新本地数据
            val tasksToBeDeleted = localTasks.checkTasksToBeDeleted(serverTasks)
            // Tasks without a reportId are skipped. Ids that match no unsynced local report are
            // skipped as well.
            val reportIdsOfTasksToBeDeleted = tasksToBeDeleted.mapNotNull { task -> task.reportId }
            val reportsToBeDeleted = reportIdsOfTasksToBeDeleted.mapNotNull { reportId ->
                unsyncedReports.firstOrNull { it.id == reportId }
            }
            // Deleted items go from the database first, then from the in-memory lists, so the send
            // loops below never resend them.
            db.taskDao.deleteByIds(tasksToBeDeleted.map { task -> task.id }.toSet())
            db.reportDao.deleteByIds(reportsToBeDeleted.map { report -> report.id }.toSet())
            unsyncedTasks.removeAll(tasksToBeDeleted)
            unsyncedReports.removeAll(reportsToBeDeleted)

            // Each deleted task counts as one TaskSync failure, with one emission per task. For
            // example, 2 deletions turn TaskSync(0,0,3) into TaskSync(0,2,3).
            tasksToBeDeleted.forEach { item ->
                progressFlow.emit(progressFlow.value.map {
                    if (it is SyncItem.TaskSync) {
                        SyncItem.TaskSync(
                            syncSuccessItems = it.syncSuccessItems,
                            syncFailItems = it.syncFailItems + 1,
                            syncItemsTotal = it.syncItemsTotal
                        )
                    } else {
                        it
                    }
                })
            }

            // Each deleted report likewise adds one failure to ReportSync, with one emission per
            // report.
            reportsToBeDeleted.forEach { item ->
                progressFlow.emit(progressFlow.value.map {
                    if (it is SyncItem.ReportSync) {
                        SyncItem.ReportSync(
                            syncSuccessItems = it.syncSuccessItems,
                            syncFailItems = it.syncFailItems + 1,
                            syncItemsTotal = it.syncItemsTotal
                        )
                    } else {
                        it
                    }
                })
            }

            //获取需要保存到本地的任务，以及需要更新到远程服务器上的任务
            val tasksToSave = serverTasks.checkServerTasksToBeSaved(unsyncedTasks)
            //执行保存
            db.taskDao.insertOrReplace(serverTasks.filter { serverTask ->
                tasksToSave.map { it.id }.contains(serverTask.id)
            })
            //执行任务更新
            val tasksToUpdate = unsyncedTasks.checkStoreTasksToBeUpdated(
                serverTasks = serverTasks
            )
            //需要回传的报告：待更新任务关联的报告，以及未关联任务的本地报告
            val reportsOfTasksToUpdate = tasksToUpdate.mapNotNull { task -> task.reportId }.mapNotNull { reportId ->
                unsyncedReports.firstOrNull { it.id == reportId }
            }
            // Unsent reports that are not linked to any task are sent as well, after the reports
            // linked to the updated tasks.
            val reportsWithoutTask = unsyncedReports.filter {
                it.linkedTaskId == null
            }
            // Tasks are sent one at a time, and each sendTask suspends until its socket send
            // resolves. Success adds 1 to syncSuccessItems and failure adds 1 to syncFailItems.
            tasksToUpdate.forEach { task ->
                //回传任务进度
                runCatching {
                    sendTask(task)
                }.onSuccess { _ ->
                    progressFlow.emit(progressFlow.value.map {
                        if (it is SyncItem.TaskSync) {
                            SyncItem.TaskSync(
                                syncSuccessItems = it.syncSuccessItems + 1,
                                syncFailItems = it.syncFailItems,
                                syncItemsTotal = it.syncItemsTotal
                            )
                        } else {
                            it
                        }
                    })
                }.onFailure { _ ->
                    progressFlow.emit(progressFlow.value.map {
                        if (it is SyncItem.TaskSync) {
                            SyncItem.TaskSync(
                                syncSuccessItems = it.syncSuccessItems,
                                syncFailItems = it.syncFailItems + 1,
                                syncItemsTotal = it.syncItemsTotal
                            )
                        } else {
                            it
                        }
                    })
                }
            }

            //更新报告
            (reportsOfTasksToUpdate + reportsWithoutTask).forEach { report ->
                runCatching {
                    // Reports are sent only after every task. A report linked to an updated task
                    // and also unlinked could not appear twice, because the filters are disjoint.
                    sendReport(report)
                }.onSuccess { _ ->
                    progressFlow.emit(progressFlow.value.map {
                        if (it is SyncItem.ReportSync) {
                            SyncItem.ReportSync(
                                syncSuccessItems = it.syncSuccessItems + 1,
                                syncFailItems = it.syncFailItems,
                                syncItemsTotal = it.syncItemsTotal
                            )
                        } else {
                            it
                        }
                    })
                }.onFailure { _ ->
                    progressFlow.emit(progressFlow.value.map {
                        if (it is SyncItem.ReportSync) {
                            SyncItem.ReportSync(
                                syncSuccessItems = it.syncSuccessItems,
                                syncFailItems = it.syncFailItems + 1,
                                syncItemsTotal = it.syncItemsTotal
                            )
                        } else {
                            it
                        }
                    })
                }
            }

            // The triple is passed to onSuccess, which starts the thumbnail downloads.
            Triple(serverTasks, serverReports, reportForms)
        }.onSuccess { (serverTasks, serverReports, reportForms) ->
            //下载任务状态缩略图
            val statuses = Task.Status.values().filter {
                // Every task status except UNSUPPORTED gets a thumbnail download.
                it != Task.Status.UNSUPPORTED
            }
            // The downloaders are fetched from Koin each time this stage runs.
            val taskStatusDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader
            statuses.forEach { status ->
                parentJob.scope(coroutineContext).launch {
                    // Each status gets its own launched download, so one slow download does not
                    // hold up the others.
                    downloadStatusThumbnail(
                        status = status,
                        taskStatusThumbnailDownloader = taskStatusDownloader,
                        missionServer = this@MissionServer,
                        mission = mission
                    )
                }
            }
            //下载汇报表缩略图
            val formDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader
            // One download is launched per report form returned by getReportForms.
            reportForms.forEach { form ->
                parentJob.scope(coroutineContext).launch {
                    downloadFormThumbnail(
                        form = form,
                        formThumbnailDownloader = formDownloader,
                        missionServer = this@MissionServer,
                        mission = mission
                    )
                }
            }
        }.onFailure { error ->
            logError(error)
        }
    }

    /**
     * Every unsent message of the mission is sent in order, and each sendMessage suspends until
     * its send resolves.
     */
    private suspend fun forwardStoredMessages(missionId: String, progressFlow: MutableStateFlow<List<SyncItem>>?) {
        // messages which were not yet successfully sent to the Mission Server
        val unsentMessages = db.messageDao.getAllByMissionId(missionId).filter { !it.isStoredOnSever }

        unsentMessages.forEach { unsentMessage ->
            runCatching {
                // send message to Mission Server
                sendMessage(unsentMessage)
            }.onSuccess {
                // With no progress flow, the message is still sent; only the counting is skipped.
                progressFlow ?: return@onSuccess
                // update sync progress
                val newProgress = when (it.messageType) {
                    Message.MessageType.CHAT -> progressFlow.value.map { progressItem ->
                        if (progressItem is SyncItem.ChatSync) SyncItem.ChatSync(
                            progressItem.syncSuccessItems + 1,
                            progressItem.syncFailItems,
                            progressItem.syncItemsTotal
                        ) else progressItem
                    }
                    Message.MessageType.GEOMESSAGE -> progressFlow.value.map { progressItem ->
                        if (progressItem is SyncItem.GeomessageSync) SyncItem.GeomessageSync(
                            progressItem.syncSuccessItems + 1,
                            progressItem.syncFailItems,
                            progressItem.syncItemsTotal
                        ) else progressItem
                    }
                }
                progressFlow.emit(newProgress)
            }.onFailure {
                progressFlow ?: return@onFailure
                // update sync progress
                val newProgress = when (unsentMessage.messageType) {
                    Message.MessageType.CHAT -> progressFlow.value.map { progressItem ->
                        if (progressItem is SyncItem.ChatSync) SyncItem.ChatSync(
                            progressItem.syncSuccessItems,
                            progressItem.syncFailItems + 1,
                            progressItem.syncItemsTotal
                        ) else progressItem
                    }
                    Message.MessageType.GEOMESSAGE -> progressFlow.value.map { progressItem ->
                        if (progressItem is SyncItem.GeomessageSync) SyncItem.GeomessageSync(
                            progressItem.syncSuccessItems,
                            progressItem.syncFailItems + 1,
                            progressItem.syncItemsTotal
                        ) else progressItem
                    }
                }
                progressFlow.emit(newProgress)
            }
        }
    }

    /**
     * Unsent tracks are created on the server in one batch, then the local rows are replaced.
     */
    internal suspend fun forwardStoredLocationTracks(missionId: String) {
        val dao = db.locationTrackDao

        // LocationTracks which were not yet successfully sent to the Mission Server
        val unsentLocationTracks = dao.getAllByMissionId(missionId)
            .filter { !it.isStoredOnSever }

        // Returning early avoids a server call when nothing is pending.
        if (unsentLocationTracks.isEmpty()) {
            return
        }

        //create item on server and retrieve server side ID
        val remoteIdToLocationTrack =
            portalNetwork.createLocationTracks(missionId, unsentLocationTracks)

        // The map's keys are the ids deleted locally, and its values are the tracks written back
        // marked stored. A null or empty result leaves the local rows unsent for the next attempt.
        if (!remoteIdToLocationTrack.isNullOrEmpty()) {
            //delete from local database first
            dao.deleteByIds(remoteIdToLocationTrack.keys)

            //save all remote items with their new IDs to local database
            dao.insertOrReplace(remoteIdToLocationTrack.values.map { remoteLocationTrack ->
                remoteLocationTrack.copy(isStoredOnSever = true)
            })
        }
    }

    /**
     * Dispatches on the reified compile-time type T, not on the item's runtime class. Calling it
     * with a Message typed as Any reaches the else branch and throws IllegalArgumentException.
     */
    private suspend inline fun <reified T> updateSyncFlow(
        item: T,
        isSynced: Boolean,
        progressFlow: MutableStateFlow<List<SyncItem>>
    ) {

        val syncItemUpdates: List<SyncItem> =
            when (T::class) {

                Message::class -> {
                    val message = item as Message
                    when (message.messageType) {
                        Message.MessageType.CHAT -> progressFlow.value.map {

                            when (it) {
                                is SyncItem.ChatSync -> {
                                    // Exactly one counter moves by 1 and syncItemsTotal is kept.
                                    // For example, ChatSync(2,0,5) becomes (3,0,5) when synced and
                                    // (2,1,5) when not.
                                    when (isSynced) {
                                        true -> SyncItem.ChatSync(
                                            it.syncSuccessItems + 1,
                                            it.syncFailItems,
                                            it.syncItemsTotal
                                        )
                                        false -> SyncItem.ChatSync(
                                            it.syncSuccessItems,
                                            it.syncFailItems + 1,
                                            it.syncItemsTotal
                                        )
                                    }
                                }
                                else -> it
                            }

                        }

                        Message.MessageType.GEOMESSAGE -> progressFlow.value.map {

                            when (it) {
                                is SyncItem.GeomessageSync -> {
                                    when (isSynced) {
                                        true -> SyncItem.GeomessageSync(
                                            it.syncSuccessItems + 1,
                                            it.syncFailItems,
                                            it.syncItemsTotal
                                        )
                                        false -> SyncItem.GeomessageSync(
                                            it.syncSuccessItems,
                                            it.syncFailItems + 1,
                                            it.syncItemsTotal
                                        )
                                    }
                                }
                                else -> it
                            }

                        }
                    }
                }

                Task::class -> progressFlow.value.map {

                    when (it) {
                        is SyncItem.TaskSync -> {
                            when (isSynced) {
                                true -> SyncItem.TaskSync(
                                    it.syncSuccessItems + 1,
                                    it.syncFailItems,
                                    it.syncItemsTotal
                                )
                                else -> SyncItem.TaskSync(
                                    it.syncSuccessItems,
                                    it.syncFailItems + 1,
                                    it.syncItemsTotal
                                )
                            }
                        }
                        else -> it
                    }

                }

                Report::class -> progressFlow.value.map {

                    when (it) {
                        is SyncItem.ReportSync -> {
                            when (isSynced) {
                                true -> SyncItem.ReportSync(
                                    it.syncSuccessItems + 1,
                                    it.syncFailItems,
                                    it.syncItemsTotal
                                )
                                else -> SyncItem.ReportSync(
                                    it.syncSuccessItems,
                                    it.syncFailItems + 1,
                                    it.syncItemsTotal
                                )
                            }
                        }
                        else -> it
                    }

                }

                else -> throw IllegalArgumentException("${T::class.java.simpleName} is not a supported sync type")
            }

        // The whole recomputed list is emitted at once, replacing the previous value.
        progressFlow.emit(syncItemUpdates)

    }

    /**
     * The first sweep runs 30 s after start, then one every 30 s. The loop only ends when its
     * coroutine is cancelled at a delay.
     */
    suspend fun monitorPresenceStaleTimes() {

        delay(30000L)

        while (true) {

            Log.d(logTag, "...Processing Stale Times")

            // Each sweep replaces the set with reduce(Set, Instant), which clears tracks that have
            // gone stale.
            missionMemberPresence.emitWithContext(
                reduce(missionMemberPresence.value, Instant.now()),
                CoroutineDispatchers.COMPUTATION
            )

            delay(30000L)

        }

    }

    private fun reduce(members: Set<MemberPresence>, locationTrack: LocationTrack): Set<MemberPresence> {

        // The update works on a copy, so the caller's set is never changed.
        val reduce = members.toMutableSet()

        val thisMember = reduce.firstOrNull {
            it.memberUserName == locationTrack.memberUsername
        }

        // The transitions for a known member are RESPONDER to RESPONDER, MANAGER to BOTH, BOTH to
        // BOTH and DISCONNECTED to RESPONDER. The new track always replaces the old one.
        if (thisMember != null) {

            // The old entry is removed before the copy is added, so the set ends up with exactly
            // one entry for this username.
            reduce.remove(thisMember)

            val updateConnection: MemberConnectionState =
                when (thisMember.memberConnectionState) {
                    RESPONDER -> RESPONDER
                    MANAGER -> BOTH
                    BOTH -> BOTH
                    DISCONNECTED -> RESPONDER
                }

            reduce.add(
                thisMember.copy(
                    memberConnectionState = updateConnection,
                    locationTrack = locationTrack
                )
            )

        } else {

            // An unknown username enters as RESPONDER, carrying this track.
            reduce.add(
                MemberPresence(
                    locationTrack.memberUsername,
                    RESPONDER,
                    locationTrack
                )
            )

        }

        return reduce

    }

    private fun reduce(set: Set<MemberPresence>, instant: Instant): Set<MemberPresence> {

        return set.map {

            // Members without a track pass through unchanged.
            when (it.locationTrack) {

                null -> it

                else -> {

                    when (isStale(it.locationTrack, instant)) {

                        // A stale track is dropped. RESPONDER becomes DISCONNECTED and BOTH
                        // becomes MANAGER, while MANAGER and DISCONNECTED only lose the track.
                        true -> {
                            when (it.memberConnectionState) {
                                RESPONDER -> it.copy(
                                    memberConnectionState = DISCONNECTED,
                                    locationTrack = null
                                )
                                MANAGER -> it.copy(locationTrack = null)
                                BOTH -> it.copy(
                                    memberConnectionState = MANAGER,
                                    locationTrack = null
                                )
                                DISCONNECTED -> it.copy(locationTrack = null)
                            }
                        }
                        else -> it
                    }

                }

            }

        }.toSet()

    }

    /**
     * A track counts as stale once its stale time has passed, allowing two seconds of slack.
     */
    private fun isStale(locationTrack: LocationTrack, instant: Instant): Boolean {
        // The stale time is the track's timestamp plus 300000 ms. With the 30-second sweep, a
        // track can outlive that by up to about one sweep before it is dropped.
        return isNowOrBefore(locationTrack.timestamp.plusMillis(STALE_TIME_IN_MILLISECONDS), instant.plusSeconds(2L))
    }

    private fun reduce(members: Set<MemberPresence>, event: PresenceEvent): Set<MemberPresence> {

        val reduce = members.toMutableSet()

        val thisMember = reduce.firstOrNull {
            it.memberUserName == event.memberUserName
        }

        // The old entry is removed so the result of reduce(presence, event) replaces it. After
        // this the member always has exactly one entry, possibly DISCONNECTED.
        if (thisMember != null) {
            reduce.remove(thisMember)
        }

        reduce.add(
            reduce(thisMember, event)
        )

        return reduce

    }

    private fun reduce(presence: MemberPresence?, event: PresenceEvent): MemberPresence {

        // A null presence (an unknown member) falls through to the else branch. In every known
        // state, an inactive event drops the location track.
        return when (presence?.memberConnectionState) {

            RESPONDER -> {

                // For a RESPONDER, an active RESPONDER event keeps it, an inactive one disconnects
                // it, an active MANAGER event switches it to MANAGER, and an inactive MANAGER
                // event leaves it a RESPONDER. UNKNOWN keeps RESPONDER.
                val isActive = event.connectionType == MemberConnectionType.ACTIVE
                val locationTrack = if (isActive) presence.locationTrack else null

                presence.copy(
                    memberConnectionState = when (event.memberType) {
                        MemberType.RESPONDER -> {
                            when (isActive) {
                                true -> RESPONDER
                                false -> DISCONNECTED
                            }
                        }
                        MemberType.MANAGER -> {
                            when (isActive) {
                                true -> MANAGER
                                false -> RESPONDER
                            }
                        }
                        MemberType.UNKNOWN -> {
                            RESPONDER
                        }
                    },
                    locationTrack = locationTrack
                )

            }

            MANAGER -> {

                // For a MANAGER, RESPONDER activity promotes it to BOTH, an inactive MANAGER event
                // disconnects it, and UNKNOWN keeps MANAGER.
                val isActive = event.connectionType == MemberConnectionType.ACTIVE
                val locationTrack = if (isActive) presence.locationTrack else null

                presence.copy(
                    memberConnectionState = when (event.memberType) {
                        MemberType.RESPONDER -> {
                            when (isActive) {
                                true -> BOTH
                                false -> MANAGER
                            }
                        }
                        MemberType.MANAGER -> {
                            when (isActive) {
                                true -> MANAGER
                                false -> DISCONNECTED
                            }
                        }
                        MemberType.UNKNOWN -> {
                            MANAGER
                        }
                    },
                    locationTrack = locationTrack
                )

            }

            BOTH -> {

                // For BOTH, any active event keeps BOTH. An inactive RESPONDER event leaves
                // MANAGER and an inactive MANAGER event leaves RESPONDER, both without a track.
                val isActive = event.connectionType == MemberConnectionType.ACTIVE
                val locationTrack = if (isActive) presence.locationTrack else null

                presence.copy(
                    memberConnectionState = when (event.memberType) {
                        MemberType.RESPONDER -> {
                            when (isActive) {
                                true -> BOTH
                                false -> MANAGER
                            }
                        }
                        MemberType.MANAGER -> {
                            when (isActive) {
                                true -> BOTH
                                false -> RESPONDER
                            }
                        }
                        MemberType.UNKNOWN -> {
                            BOTH
                        }
                    },
                    locationTrack = locationTrack
                )

            }

            DISCONNECTED -> {

                // For DISCONNECTED, an active event takes the event's member type, and anything
                // else stays DISCONNECTED.
                val isActive = event.connectionType == MemberConnectionType.ACTIVE
                val locationTrack = if (isActive) presence.locationTrack else null

                presence.copy(
                    memberConnectionState = when (event.memberType) {
                        MemberType.RESPONDER -> {
                            when (isActive) {
                                true -> RESPONDER
                                false -> DISCONNECTED
                            }
                        }
                        MemberType.MANAGER -> {
                            when (isActive) {
                                true -> MANAGER
                                false -> DISCONNECTED
                            }
                        }
                        MemberType.UNKNOWN -> {
                            DISCONNECTED
                        }
                    },
                    locationTrack = locationTrack
                )

            }

            else -> {

                // A new entry is built without a location track. Only an active RESPONDER or
                // MANAGER event gives a connected state; UNKNOWN or any inactive connection type
                // gives DISCONNECTED.
                MemberPresence(
                    event.memberUserName,
                    when (event.connectionType) {
                        MemberConnectionType.ACTIVE -> {
                            when (event.memberType) {
                                MemberType.RESPONDER -> {
                                    RESPONDER
                                }
                                MemberType.MANAGER -> {
                                    MANAGER
                                }
                                MemberType.UNKNOWN -> {
                                    DISCONNECTED
                                }
                            }
                        }
                        else -> {
                            DISCONNECTED
                        }
                    }
                )

            }

        }

    }

    private fun checkSelfServerCleanup(event: PresenceEvent) {
        /**
         * A DISCONNECTED presence while the socket is open triggers a reconnect,
         * so the Last Known Presence Table gets cleaned up.
         */
        if (webSocket != null) {
            // Only a DISCONNECTED connection type for the own member acts; every other type is
            // ignored.
            when (event.connectionType) {
                MemberConnectionType.DISCONNECTED -> {
                    Log.d(
                        logTag, "Event: PRESENCE • ${event.memberUserName}" +
                                " • ${event.connectionType}" +
                                " • ${event.attributes.connection_id}" +
                                " \nReconnecting to clean up Last Known Presence Table..."
                    )
                    // The teardown runs on parentJob's network scope. When mission is already
                    // null, for example after disconnect, it does nothing.
                    parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                        val connected = mission ?: return@launch
                        // Closes with code 1000 and no reason. The field is then cleared so the
                        // reconnect's connect does not run disconnect.
                        webSocket?.close(ClosingStatus.NORMAL.code, null)
                        webSocket = null
                        serverConnectionState.emitWithContext(ConnectionState.DISCONNECTED, CoroutineDispatchers.NETWORK)
                        // The reconnect only starts while the attempt counter is 0, so an already
                        // counted retry is not duplicated.
                        attemptReconnect(connected)
                    }
                }
                else -> {}
            }
        }
    }


    companion object {
        private const val TAG = "MissionServer"
        private const val logTag = "MissionServer"
        /**
         * 300000 ms, which is five minutes, added to a track's timestamp to give its stale time.
         */
        private const val STALE_TIME_IN_MILLISECONDS = 300000L
    }
}
