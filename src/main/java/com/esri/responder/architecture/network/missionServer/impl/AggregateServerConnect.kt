/*
 * Keeps the right server connected for a mission as the network type and the mission server's
 * reachability change. Each time either changes, the current pair is checked again. On Wi-Fi the
 * mission server is used when reachable, otherwise the IP server. On cellular the IP server is
 * always dropped. With no network both servers are disconnected, and other network types change
 * nothing.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.system.tool.ConnectivityStatusTool
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal suspend fun AggregateServer.connectForMission(mission: Mission) {
  // combine emits only after both flows have produced a value, then once more on every change of
  // either, using the latest of each.
  combine(
    SystemUtils.connectivityTool.connectivityStatus,
    SyncedPortal.missionServerConnectivity
  ) { networkState, connected ->
    networkState to connected
  }.collect { (networkState, connected) ->
    when (networkState.type) {
      ConnectivityStatusTool.NetworkState.Type.WIFI -> {
        // On Wi-Fi the local IP server is the fallback when the mission server is unreachable
        if (connected) {
          ipServer.disconnect()
          missionServer.connect(mission)
        } else {
          missionServer.disconnect()
          ipServer.connect(mission)
        }
      }

      // On cellular nothing is connected while the mission server is unreachable, but a mission
      // server connection that is already open is not closed.
      ConnectivityStatusTool.NetworkState.Type.CELL -> {
        ipServer.disconnect()
        if (connected) {
          missionServer.connect(mission)
        }
      }

      ConnectivityStatusTool.NetworkState.Type.DISCONNECTED -> {
        ipServer.disconnect()
        missionServer.disconnect()
      }

      else -> {}
    }
  }
}
