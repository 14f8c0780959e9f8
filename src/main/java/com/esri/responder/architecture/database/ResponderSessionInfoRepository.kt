/*
 * Holds the session's nullable info and Portal. It exposes a snapshot, a Flow for observing
 * changes, update and clear.
 */
package com.esri.responder.architecture.database

import com.esri.arcgisruntime.portal.Portal
import kotlinx.coroutines.flow.Flow

interface ResponderSessionInfoRepository {

    val sessionInfo: SessionInfo?

    fun update(sessionInfo: SessionInfo)

    fun getSessionInfoObservable(): Flow<SessionInfo?>

    fun clear()

    var portal: Portal?

}
