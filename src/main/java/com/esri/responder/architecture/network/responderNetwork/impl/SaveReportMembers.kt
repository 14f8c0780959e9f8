/*
 * Stores a mission's members by first rewriting the mission's missionMembers set to the members'
 * user names, then replacing that mission's member rows.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.Member

// =================================================================================================
// Member
// =================================================================================================

fun ResponderNetworkImpl.saveReportMembers(missionId: String?, result: List<Member>) {
    // A null missionId, or no stored mission with that id, throws here before any member rows
    // change.
    localDB.missionDao.update(
        localDB.missionDao.getById(missionId!!)!!
            .copy(missionMembers = result.map { it.userName }.toSet())
    )
    localDB.memberDao.deleteAllByMissionIdAndSave(missionId, result)
}
