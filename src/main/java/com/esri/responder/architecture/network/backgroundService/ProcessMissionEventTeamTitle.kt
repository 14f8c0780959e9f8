/*
 * Stateless singleton function that maps a Team to its title as text.
 */
package com.esri.responder.architecture.network.backgroundService

import com.esri.responder.architecture.database.entity.mission.Team

internal object ProcessMissionEventTeamTitle: (Team) -> CharSequence {
    override fun invoke(it: Team): CharSequence = it.title
}
