package com.esri.responder.architecture.network.missionServer.impl

import android.net.Uri
import android.util.Log
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.MissionUnavailableException
import com.esri.responder.architecture.database.entity.common.SyncItem
import com.esri.responder.architecture.database.entity.common.SyncState
import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.architecture.network.retrofit.MissionServerAPI
import com.esri.responder.architecture.network.retrofit.ServiceGenerator
import com.esri.responder.architecture.network.retrofit.dataModel.FederatedToken
import com.esri.responder.architecture.network.retrofit.dataModel.ServerListInfo
import com.esri.responder.architecture.network.retrofit.dataModel.SocketConnectionInfo
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.util.await
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class MissionServer(mediator: ResponderNetworkMediator, database: ResponderDatabaseMediator) : MissionServerMediator,
    WebSocketListener() {
    private val db: ResponderDatabaseMediator
    private val network: ResponderNetworkMediator

    private val parentJob = ParentJob()

    // region Sockets ──────────────────────────────────────────────────────────────────────────────────────────────────

    var webSocket: WebSocket? = null

    // endregion

    // region Initializers ─────────────────────────────────────────────────────────────────────────────────────────────

    init {
        network = mediator
        db = database
    }

    // endregion

    // region Connect ──────────────────────────────────────────────────────────────────────────────────────────────────

    /**
     * Connect to Mission Server.
     * @param mission The current mission.
     */
    private suspend fun connectToMissionServer(mission: Mission) {
        // 0. Reset server sync progress
        serverSyncProgress.emit(SyncState.Idle)

        // 1. Verify that the user is a member of the current mission
        val userMission = network.getMission(mission.id)
            ?: throw MissionUnavailableException("User not member of mission")

        // 2. Fetch info about the portal's servers.
        val serverListUri = "${SyncedPortal.uri}/sharing/rest/portals/0123456789ABCDEF/servers/?f=json"

        // The server list is needed twice below: once to find the mission server by function and
        // once to find the hosting server by role. A list lacking either makes the non-null
        // assertions throw.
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

        // The token is generated for the hosting server with the mission server as referer, and
        // "expiration" is passed as 720; the mission server API then receives this token for the
        // connection info request.
        val rawTokenResponse: String = await(SyncedPortal.postRequestAsync(generateTokenUri))
        val token: FederatedToken = Gson().fromJson(rawTokenResponse, FederatedToken::class.java)

        // 6. Get connection info from mission server API
        val missionService: MissionServerAPI = ServiceGenerator.createMissionService(
            baseUrl = "${missionServerInfo.safeUrl}/",
            credential = SyncedPortal.credential
        )

        val connectionInfo: SocketConnectionInfo = missionService.getConnectionInfo(mission.id, token.token)
        // Either blank field would leave the socket with nothing usable to connect with, so a
        // blank response is treated the same as an unavailable mission.
        if (connectionInfo.token.isBlank() || connectionInfo.getMessageUrl().isBlank()) throw MissionUnavailableException("Server returned blank connection info")

        // 7. Fetch any pending sync data
        val syncData: MutableStateFlow<List<SyncItem>>? = getSyncData(mission = mission)
        // A null result means nothing is pending, so the socket is opened in the plain mode and
        // channels are subscribed here; a non-null result routes setup through the sync launch
        // below instead.
        val isMissionServerVersionFive: Boolean = syncData == null

        // 8. Connect to messaging service
        webSocket = ServiceGenerator.createWebSocket(
            info = connectionInfo,
            listener = this,
            isMissionServerVersionFive = isMissionServerVersionFive
        )

        Log.d("MissionServer", "Websocket ${if (isMissionServerVersionFive) "(Sync) " else ""}• Connected with Presence == $isMissionServerVersionFive")

        // 9. Subscribe to channels if needed
        if (syncData != null) {
            // Launch sync
            createNetworkCoroutineScope().launch {
                // This resolves to an overload taking the mediator, sync data and connection info,
                // not a recursive call to this private function; it receives the
                // membership-verified mission rather than the argument.
                connectToMissionServer(
                    mediator = this@MissionServer,
                    syncData = syncData,
                    connectionInfo = connectionInfo,
                    mission = userMission
                )
            }
        } else {
            // Subscriptions go out only when there is no pending sync data, and CONNECTED is
            // emitted only after all six are sent, so observers never see a connected state before
            // events are requested.
            webSocket!!.send("subscribe:mission:${userMission.id}")
            webSocket!!.send("subscribe:messages:${userMission.id}")
            webSocket!!.send("subscribe:tracks:${userMission.id}")
            webSocket!!.send("subscribe:presence:${userMission.id}")
            webSocket!!.send("subscribe:tasks:${userMission.id}")
            webSocket!!.send("subscribe:reports:${userMission.id}")

            Log.d("MissionServer", "Websocket • Subscribed to events")

            serverConnectionState.emit(ConnectionState.CONNECTED)
        }

        // Launch presence sync
        createNetworkCoroutineScope().launch { syncMemberPresence(mission = mission) }

        // Launch capabilities sync
        createNetworkCoroutineScope().launch {
            syncMissionCapabilities(missionId = mission.id)
        }

        // Launch message sync
        createNetworkCoroutineScope().launch {
            // Message and report syncs receive the possibly null sync data, so they also run when
            // nothing is pending.
            syncMessages(
                mission = mission,
                syncData = syncData,
                isInitialSync = true
            )
        }

        // Launch reports sync
        createNetworkCoroutineScope().launch {
            syncReports(
                mission = mission,
                syncData = syncData,
                isInitialSync = true
            )
        }

        // Launch tasks sync
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Tasks sync runs on the parent job's computation scope, unlike the other syncs, which
            // each get a fresh network scope; cancelling the parent job stops only this one.
            syncTasks(
                syncClean = true,
                isInitialSync = true
            )
        }
    }

    /**
     * Get any pending sync data.
     * @param mission The current mission.
     * @return Returns a [MutableStateFlow] of [List]<[SyncItem]> list of items to sync, or null if there are no pending items to be sent.
     */
    private suspend fun getSyncData(mission: Mission): MutableStateFlow<List<SyncItem>>? {
        // Despite the name, this holds every unsent message of any type; chat and geomessage
        // subsets are split from it below, and the emptiness check uses this full list.
        val totalPendingChatItems: List<Message> = db.messageDao.getAllByMissionId(missionId = mission.id)
            .filter { !it.isStoredOnSever }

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

        // Returns null only when no message, task or report is unsent. Otherwise each non-empty
        // category gets a SyncItem starting at 0, 0 with its pending count, e.g. 3 unsent chats
        // and 1 unsent report yield ChatSync(0, 0, 3) and ReportSync(0, 0, 1).
        return if ((totalPendingChatItems + pendingTaskItems + pendingReportItems).isEmpty()) null
        else {
            val syncStats: MutableList<SyncItem> = mutableListOf()
            if (pendingChatItems.isNotEmpty()) syncStats.add(SyncItem.ChatSync(0, 0, pendingChatItems.size))
            if (pendingGeomessageItems.isNotEmpty()) syncStats.add(SyncItem.GeomessageSync(0, 0, pendingGeomessageItems.size))
            if (pendingTaskItems.isNotEmpty()) syncStats.add(SyncItem.TaskSync(0, 0, pendingTaskItems.size))
            if (pendingReportItems.isNotEmpty()) syncStats.add(SyncItem.ReportSync(0, 0, pendingReportItems.size))

            val syncItems = MutableStateFlow(syncStats.toList())
            // Progress is published before the flow is returned, so observers see Synchronizing
            // with the initial counts before any upload begins.
            serverSyncProgress.emit(SyncState.Synchronizing(syncItems))

            syncItems
        }
    }

    /**
     * Sync member presence.
     * @param mission The current mission.
     */
    private suspend fun syncMemberPresence(mission: Mission) {
        // The presence list is converted to a set, so duplicate entries from the network collapse
        // to one before being emitted.
        missionMemberPresence.emit(network.getMemberPresence(missionId = mission.id).toSet())
    }

}
