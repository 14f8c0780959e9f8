/*
 * Mirrors the aggregate server's status into the service notification and forwards each status to
 * the service's result listeners. The call suspends for as long as the status flow keeps emitting,
 * so it holds its coroutine for the whole of that time.
 */
package com.esri.responder.architecture.network.backgroundService

import androidx.core.graphics.drawable.toBitmap

import com.esri.responder.R
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.common.util.getConnectionStateImageDrawable

import kotlinx.coroutines.flow.collect

internal suspend fun ResponderService.observeAggregateServer() {
    aggregateServer.serverStatus.collect { serverStatus ->
        when (serverStatus) {
            is AggregateServerMediator.ServerStatus.ResponderServer -> {
                // The responder server and local IP server branches pick connected or peer-to-peer
                // text by isActive and pass the mission title to the notification.
                val state = getString(if (serverStatus.isActive) R.string.connection_state_connected_active else R.string.connection_state_connected_inactive)
                updateNotificationText(state, serverStatus.mission.title, getConnectionStateImageDrawable(serverStatus).toBitmap())
            }
            is AggregateServerMediator.ServerStatus.LocalIpServer -> {
                val state = getString(if (serverStatus.isActive) R.string.connection_state_peer_to_peer_active else R.string.connection_state_peer_to_peer_inactive)
                updateNotificationText(state, serverStatus.mission.title, getConnectionStateImageDrawable(serverStatus).toBitmap())
            }
            // Disconnected carries no mission, so null goes in place of a title.
            AggregateServerMediator.ServerStatus.Disconnected -> {
                val state = getString(R.string.connection_state_disconnected)
                updateNotificationText(state, null, getConnectionStateImageDrawable(serverStatus).toBitmap())
            }
            else -> {}
        }

        // This is sent for every status, including kinds the when above ignores, so listeners
        // still get updates the notification never shows.
        sendResult(ResponderService.AggregateServerResult.SERVER_STATUS_UPDATE, ResponderService.PayloadType.MISSION_NETWORK_SERVER_STATUS, serverStatus)
    }
}
