/*
 * Passes the fetched mission list unchanged to the mission DAO's deleteAllAndSave, and this
 * function itself does not suspend.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.Mission

// =================================================================================================
// Mission
// =================================================================================================

fun ResponderNetworkImpl.saveReportMissions(result: List<Mission>) {
    localDB.missionDao.deleteAllAndSave(result)
}
