/*
 * Declares the actions the members-and-teams selection screen can send, and the shared flow that
 * carries them.
 */
package com.esri.responder.screen.missionOverview.membersAndTeamsSelect

import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MembersAndTeamsSelectIntent : MviIntent<MembersAndTeamsSelectIntent.Action> {
    sealed class Action : MviIntent.Action {
        object Refresh : Action()
        class TeamsAndMembersSelected(val members: Set<Member>, val teams: Set<Team>) : Action()
        class FilterByName(val nameFilterInput: String) : Action()
        object ClearFilter : Action()
    }

    /**
     * With default arguments the flow has no replay or buffer, so emit suspends until collectors
     * take each action, and actions emitted with no collector are lost.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()
}
