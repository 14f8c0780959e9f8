/*
 * Mirrors each system app-use change into the server and then refreshes its location track tool.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.common.system.SystemUtils
import kotlinx.coroutines.flow.collect

internal suspend fun AggregateServer.observeAppUseState(): Unit = SystemUtils.appUseState.collect { isInUse ->
    isAppInUse = isInUse

    // Tracking is enabled only while the settings say ACTIVE and the app is in use.
    isLocationTrackToolEnabled =
        serverSettings.locationTrackState == ServerSettings.LocationTrackState.ACTIVE && isAppInUse
    refreshLocationTrackTool()
}
