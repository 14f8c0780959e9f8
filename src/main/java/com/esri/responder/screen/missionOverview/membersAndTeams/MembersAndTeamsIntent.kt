/*
 * Members-and-teams screen actions for refreshing, name filtering, and team or member map, details
 * and chat requests.
 */
package com.esri.responder.screen.missionOverview.membersAndTeams

import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.mvi.MviIntent

import kotlinx.coroutines.flow.MutableSharedFlow

class MembersAndTeamsIntent : MviIntent<MembersAndTeamsIntent.Action> {

    /**
     * Without replay or buffer, emit suspends until collectors take each action; unsubscribed
     * emissions are lost.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action {
        object Refresh : Action()
        // Each team or member action carries its selected entity; Refresh and ClearFilter carry no
        // payload.
        class ViewTeamMapLocation(val team: Team) : Action()
        class ViewTeamDetails(val team: Team) : Action()
        class ChatTeam(val team: Team) : Action()
        class ViewMemberMapLocation(val member: Member) : Action()
        class ViewMemberDetails(val member: Member) : Action()
        class ChatMember(val member: Member) : Action()
        class FilterByName(val nameFilterInput: String) : Action()
        object ClearFilter : Action()
    }
}
