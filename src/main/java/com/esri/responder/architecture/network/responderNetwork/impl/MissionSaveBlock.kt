/*
 * Writes a network result into the local mission DAO; the unchecked cast throws unless the result
 * is a Mission.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.Mission

class MissionSaveBlock(
    private val impl: ResponderNetworkImpl,
    private val result: Any?
) {
    fun execute() {
        impl.localDB.missionDao.insertOrReplace(result as Mission)
    }
}
