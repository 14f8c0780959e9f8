/*
 * Suspending MissionServer extension that passes the given mission directly to syncMemberPresence.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.mission.Mission

internal suspend fun MissionServer.syncMemberPresenceCoroutine(mission: Mission) {
    syncMemberPresence(mission)
}
