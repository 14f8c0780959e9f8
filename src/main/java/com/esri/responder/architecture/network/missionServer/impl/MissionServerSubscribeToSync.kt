package com.esri.responder.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.architecture.database.entity.common.SyncItem
import com.esri.responder.architecture.database.entity.common.SyncState
import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.network.retrofit.ServiceGenerator
import com.esri.responder.architecture.network.retrofit.dataModel.SocketConnectionInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/** Watches sync progress; on completion opens WS (Presence=true), subscribes to all rooms, and emits CONNECTED. */
internal suspend fun MissionServer.subscribeToSyncCoroutine(
    syncProgressFlow: MutableStateFlow<List<SyncItem>>,
    connectionInfo: SocketConnectionInfo,
    connectingMission: Mission
) {
    syncProgressFlow.first {
        val totalProgress = it.sumOf { syncItem -> syncItem.syncItemsTotal }
        val currentProgress = it.sumOf { syncItem -> syncItem.syncSuccessItems + syncItem.syncFailItems }

        // An empty list sums to 0 == 0, so this counts as complete at once. Collection ends at
        // the first complete emission, so the reconnect and subscriptions happen only once.
        if (currentProgress == totalProgress) {
            serverSyncProgress.emit(SyncState.SyncComplete(it))

            /** Re-create the web socket with Presence == true */
            webSocket = ServiceGenerator.createWebSocket(connectionInfo, this, true)
            Log.d("MissionServer", "Websocket (Sync) \u2022 Connected with Presence == true")
            // Subscriptions are sent only after the presence socket exists, and CONNECTED is
            // emitted only after all six rooms have been requested.
            webSocket!!.send("subscribe:mission:${connectingMission.id}")
            webSocket!!.send("subscribe:messages:${connectingMission.id}")
            webSocket!!.send("subscribe:tracks:${connectingMission.id}")
            webSocket!!.send("subscribe:presence:${connectingMission.id}")
            webSocket!!.send("subscribe:tasks:${connectingMission.id}")
            webSocket!!.send("subscribe:reports:${connectingMission.id}")
            Log.d("MissionServer", "Websocket (Sync) \u2022 Subscribed to events")

            serverConnectionState.emit(ConnectionState.CONNECTED)
        }
        currentProgress == totalProgress
    }
}
