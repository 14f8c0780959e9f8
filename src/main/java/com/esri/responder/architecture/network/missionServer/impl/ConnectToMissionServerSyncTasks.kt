/*
 * Hands the mission and the mutable progress flow unchanged to syncTasksAndReport, which is the
 * code that can publish sync progress into that flow.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.common.SyncItem
import com.esri.responder.architecture.database.entity.mission.Mission

import kotlinx.coroutines.flow.MutableStateFlow

suspend fun MissionServer.connectToMissionServerSyncTasks(
    mission: Mission,
    syncProgressFlow: MutableStateFlow<List<SyncItem>>
) {
    syncTasksAndReport(mission, syncProgressFlow)
}
