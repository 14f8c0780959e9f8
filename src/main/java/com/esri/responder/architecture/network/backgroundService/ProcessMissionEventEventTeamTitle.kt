/*
 * Stateless singleton function that maps an event team to its title, for use where a team-to-text
 * lambda is expected.
 */
package com.esri.responder.architecture.network.backgroundService

import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent

internal object ProcessMissionEventEventTeamTitle: (MissionEvent.EventTeam) -> CharSequence {
    override fun invoke(it: MissionEvent.EventTeam): CharSequence = it.title
}
