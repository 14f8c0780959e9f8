/*
 * Attempts to connect to the mission server. On any thrown error, it either boots from the mission
 * or logs the error, and then marks the server disconnected.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.database.entity.common.MissionUnavailableException
import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.common.util.logError

/** Connects to a Mission Server */
internal suspend fun MissionServer.connectCoroutine(mission: Mission) {

    runCatching {
        connectToMissionServer(mission = mission)
    }.onFailure { throwable ->
        if (throwable is MissionUnavailableException) MainCoordinator.bootFromMission(mission) else throwable.logError()
        // This runs after either branch, so both an unavailable mission and any other failure
        // leave the state DISCONNECTED.
        serverConnectionState.emit(ConnectionState.DISCONNECTED)
    }
}
