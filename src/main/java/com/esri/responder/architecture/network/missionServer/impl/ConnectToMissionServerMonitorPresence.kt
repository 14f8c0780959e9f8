/*
 * Delegates straight to monitorPresenceStaleTimes on the same MissionServer.
 */
package com.esri.responder.architecture.network.missionServer.impl

suspend fun MissionServer.connectToMissionServerMonitorPresence() {
    monitorPresenceStaleTimes()
}
