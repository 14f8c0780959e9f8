/*
 * Passes only the mission's id to forwardStoredLocationTracks on this MissionServer.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.mission.Mission

suspend fun MissionServer.connectToMissionServerForwardTracks(mission: Mission) {
    forwardStoredLocationTracks(mission.id)
}
