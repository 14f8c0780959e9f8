package com.esri.responder.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.common.SyncState
import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.arcgis.PortalNetwork
import com.esri.responder.architecture.network.arcgis.toFeatureJson
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.selfMember

import java.time.Instant
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

class MissionServer(
    val network: ResponderNetworkMediator,
    val db: ResponderDatabaseMediator,
    val portalNetwork: PortalNetwork,
    val sessionInfo: ResponderSessionInfoRepository
) : WebSocketListener(), MissionServerMediator {

    /**
     * 1000 is the WebSocket normal-closure code; 1003 is used here as the fallback when a failure
     * gives no HTTP response.
     */
    private enum class ClosingStatus(val code: Int) {
        NORMAL(1000),
        FAILURE(1003)
    }

    private val parentJob = ParentJob()
    private var mission: Mission? = null
    private var previousConnectivityState: Boolean? = null
    private var reconnectAttempts: Int = 0
    private var reconnectConnectivityJob: Job? = null
    private var reconnectTimerJob: Job? = null
    private var selfUser: Member? = null
    private var webSocket: WebSocket? = null

    override val serverConnectionState: MutableStateFlow<ConnectionState> = MutableStateFlow(ConnectionState.DISCONNECTED)
    override val serverSyncProgress: MutableStateFlow<SyncState> = MutableStateFlow(SyncState.Idle)
    /**
     * Starts empty and holds the presence set for the connected mission.
     */
    override val missionMemberPresence: MutableStateFlow<Set<MemberPresence>> = MutableStateFlow(setOf())

    override val receivedLocationTracks: MutableSharedFlow<LocationTrack> = MutableSharedFlow()
    override val receivedMessages: MutableSharedFlow<Message> = MutableSharedFlow()
    override val receivedTasks: MutableSharedFlow<Task> = MutableSharedFlow()
    override val receivedReports: MutableSharedFlow<Report> = MutableSharedFlow()
    override val receivedEvents: MutableSharedFlow<MissionEvent> = MutableSharedFlow()

    // Mission Server Mediator Interface

    override fun connect(mission: Mission) {
        // A pending reconnect is cancelled first so it cannot open a second socket for an older
        // mission once this one starts.
        cancelReconnect()
        // Any open socket is closed first, which also records the logout time for the previous
        // mission before it is replaced.
        if (this.webSocket != null) disconnect()
        this.mission = mission
        selfUser = selfMember(sessionInfo)
        parentJob.scope(CoroutineDispatchers.NETWORK).launch { connectCoroutine(mission) }
    }

    override fun disconnect() {
        // Taken before any teardown so the recorded logout time is the moment disconnect was
        // requested.
        val logoutTime = Instant.now()
        // Cancelling the parent job stops every in-flight send and reconnect coroutine started
        // from its scope.
        parentJob.cancel()
        serverConnectionState.emitWithContext(ConnectionState.DISCONNECTED, CoroutineDispatchers.NETWORK)
        webSocket?.close(ClosingStatus.NORMAL.code, "")
        webSocket = null
        // The logout time is recorded against the mission that was connected, so this must run
        // before the mission is cleared.
        mission?.let {
            sessionInfo.sessionInfo
                ?.reduceLastLoginTime(it.id, logoutTime)
                ?.let { it1 -> sessionInfo.update(it1) }
        }
        mission = null
    }

    override fun getConnectedMission(): Mission? = mission

    override fun sendLocationTrack(locationTrack: LocationTrack) {
        // While not connected, tracks are still stored locally with isStoredOnSever = false so they are
        // kept even though nothing is sent.
        if (serverConnectionState.value == ConnectionState.CONNECTED) {
            Log.d(TAG, "Send • TRACK • ${locationTrack.memberUsername}")
            webSocket?.send(locationTrack.toFeatureJson())
            db.locationTrackDao.insertOrReplace(locationTrack.copy(isStoredOnSever = true))
        } else {
            db.locationTrackDao.insertOrReplace(locationTrack.copy(isStoredOnSever = false))
        }
    }

    override suspend fun sendMessage(message: Message): Message = suspendCoroutine { continuation ->
        parentJob.scope(CoroutineDispatchers.NETWORK).launch { sendMessageCoroutine(continuation, message) }
    }

    override suspend fun sendTask(task: Task): Task = suspendCoroutine { continuation ->
        parentJob.scope(CoroutineDispatchers.NETWORK).launch { sendTaskCoroutine(continuation, task) }
    }

    /**
     * The report form is looked up before any network work; when it is missing the caller resumes
     * at once with CreateReportException and nothing is sent.
     */
    override suspend fun sendReport(report: Report): Report = suspendCoroutine { continuation ->
        val reportForm = db.reportFormDao.getById(report.reportFormId)
        if (reportForm != null) {
            parentJob.scope(CoroutineDispatchers.NETWORK).launch { sendReportCoroutine(reportForm, continuation, report) }
        } else {
            continuation.resumeWithException(PortalNetwork.CreateReportException(Throwable("No ReportForm found for id: ${report.reportFormId}")))
        }
    }

    /**
     * Both items need the report form; with none found, neither the task nor the report is sent.
     */
    override suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report> =
        suspendCoroutine { continuation ->
            val reportForm = db.reportFormDao.getById(report.reportFormId)
            if (reportForm != null) {
                parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                    sendTaskWithReportCoroutine(reportForm, continuation, report, task)
                }
            } else {
                continuation.resumeWithException(PortalNetwork.CreateReportException(Throwable("No ReportForm found for id: ${report.reportFormId}")))
            }
        }

    //region Websocket Listener

    override fun onOpen(webSocket: WebSocket, response: Response) {
        Log.d(TAG, "Socket Opened")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        processMessage(text)
    }

    /**
     * Binary frames are decoded and handled the same way as text frames.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        onMessage(webSocket, bytes.toString())
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        Log.d(TAG, "onClosing: Socket Closed:\n    $reason")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.e(TAG, "onFailure $t")
        // Reuses the HTTP status and message from the failed handshake as the close code and
        // reason when a response exists, otherwise falls back to FAILURE (1003).
        webSocket.close(
            response?.code ?: ClosingStatus.FAILURE.code,
            response?.message ?: "Unknown Failure"
        )
        // Cleared so connect() does not try to disconnect a socket that has already failed.
        this.webSocket = null

        if (serverConnectionState.value == ConnectionState.CONNECTED) {
            serverConnectionState.emitWithContext(ConnectionState.DISCONNECTED, CoroutineDispatchers.NETWORK)
            // Reconnect only when the socket dropped after reaching CONNECTED; a failure before
            // that clears the mission and self user instead. The mission is still set here because
            // disconnect() is the only path shown that nulls it while connected.
            attemptReconnect(mission!!)
        } else {
            mission = null
            selfUser = null
        }
    }

    //endregion

    companion object {
        private const val TAG = "MissionServer"
    }
}
