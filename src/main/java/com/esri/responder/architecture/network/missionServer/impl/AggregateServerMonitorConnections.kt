/*
 * Turns the two servers' connection states into one aggregate status on statusStream for the
 * mission. Only pairs made of CONNECTED and DISCONNECTED are handled, so a pair in which either
 * server is in any other state emits nothing. When both servers are connected, no status is
 * emitted; the IP server is disconnected instead.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal suspend fun AggregateServer.monitorConnectionStates(mission: Mission) {
  combine(
    missionServer.serverConnectionState,
    ipServer.serverConnectionState
  ) { msConnectionState, ipConnectionState ->
    msConnectionState to ipConnectionState
  }.collect { (msConnectionState, ipConnectionState) ->
    if (msConnectionState == ConnectionState.DISCONNECTED && ipConnectionState == ConnectionState.DISCONNECTED) {
      // Presence is cleared only when both servers are down. In the single-server branches the
      // last presence set is left as it is.
      presenceStream.emit(emptySet())
      statusStream.emit(AggregateServerMediator.ServerStatus.Disconnected)
      // refreshLocationTrackTool runs after the status is emitted in each of the three status
      // branches, but not in the both-connected branch.
      refreshLocationTrackTool()
    } else if (msConnectionState == ConnectionState.CONNECTED && ipConnectionState == ConnectionState.DISCONNECTED) {
      // isLocationTracksActive() is read at emission time, so the status holds a snapshot that is
      // not updated until the next state change.
      statusStream.emit(
        AggregateServerMediator.ServerStatus.ResponderServer(
          mission,
          isLocationTracksActive()
        )
      )
      refreshLocationTrackTool()
    } else if (msConnectionState == ConnectionState.DISCONNECTED && ipConnectionState == ConnectionState.CONNECTED) {
      statusStream.emit(
        AggregateServerMediator.ServerStatus.LocalIpServer(
          mission,
          isLocationTracksActive()
        )
      )
      refreshLocationTrackTool()
    } else if (msConnectionState == ConnectionState.CONNECTED && ipConnectionState == ConnectionState.CONNECTED) {
      // The mission server takes precedence over the local IP server
      ipServer.disconnect()
    }
  }
}
