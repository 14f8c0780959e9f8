/*
 * Passes each task from the aggregate server, with the given user and mission, to processTaskEvent
 * after marking the notification icon as transceiving.
 */
package com.esri.responder.architecture.network.backgroundService

import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import kotlinx.coroutines.flow.collect

internal suspend fun ResponderService.observeMissionTasks(
    selfUser: Member,
    mission: Mission
) = aggregateServer.missionTasks.collect { task ->
    setNotificationIconAsTransceiving()
    processTaskEvent(selfUser, mission, task)
}
