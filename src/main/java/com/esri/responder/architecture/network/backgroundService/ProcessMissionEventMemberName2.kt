/*
 * Stateless singleton function that maps an event member to its full name, exactly as
 * ProcessMissionEventMemberName1 does.
 */
package com.esri.responder.architecture.network.backgroundService

import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent

internal object ProcessMissionEventMemberName2: (MissionEvent.EventMember) -> CharSequence {
    override fun invoke(it: MissionEvent.EventMember): CharSequence = it.fullName
}
