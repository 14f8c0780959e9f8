package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class P2PServer {
    private suspend fun monitorP2PConnections() {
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
}
