package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.common.system.entity.ScreenStatus

import kotlinx.coroutines.flow.FlowCollector

internal class ScreenStatusCollector(private val server: AggregateServer) :
    FlowCollector<ScreenStatus> {

    // Location tracking runs only while it is active in the settings and the screen is on.
    override suspend fun emit(screenStatus: ScreenStatus) {
        // The status is stored first because the enabled check below reads it back from the
        // server.
        server.screenStatus = screenStatus
        server.isLocationTrackToolEnabled =
            server.serverSettings.locationTrackState == ServerSettings.LocationTrackState.ACTIVE &&
                server.screenStatus == ScreenStatus.SCREEN_ON
        // The refresh runs on every emission, including a repeated status, so the tool state
        // follows the latest settings as well.
        server.refreshLocationTrackTool()
    }
}
