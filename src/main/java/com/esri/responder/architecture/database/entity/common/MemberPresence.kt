/*
 * Pairs a member's user name with their connection role or disconnected state, plus an optional
 * location track.
 */
package com.esri.responder.architecture.database.entity.common

import com.esri.responder.architecture.database.entity.mission.LocationTrack

data class MemberPresence(
    val memberUserName: String,
    val memberConnectionState: MemberConnectionState,
    val locationTrack: LocationTrack? = null
) {
    enum class MemberConnectionState {
        RESPONDER,
        MANAGER,
        BOTH,
        DISCONNECTED
    }
}
