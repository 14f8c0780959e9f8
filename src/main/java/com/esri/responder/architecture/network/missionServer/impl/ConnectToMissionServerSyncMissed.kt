/*
 * Hands the mission and the mutable progress flow unchanged to syncMissedMessages, which is the
 * code that can publish sync progress into that flow.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.common.SyncItem
import com.esri.responder.architecture.database.entity.mission.Mission

import kotlinx.coroutines.flow.MutableStateFlow

suspend fun MissionServer.connectToMissionServerSyncMissed(
    mission: Mission,
    syncProgressFlow: MutableStateFlow<List<SyncItem>>
) {
    syncMissedMessages(mission, syncProgressFlow)
}
