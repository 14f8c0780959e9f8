package com.esri.responder.screen.missionOverview.membersAndTeams

import com.esri.responder.common.coroutine.CoroutineDispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MembersAndTeamsModel : LifecycleAwareViewModel<MembersAndTeamsModel.ViewState>() {
    private suspend fun observeMembersAndTeams() {
        // The refresh finishes on the network dispatcher before the database flows are combined,
        // so the first combined state reflects refreshed data.
        withContext(CoroutineDispatchers.NETWORK) {
            refresh()
        }

        // combine emits only after each of the three sources has produced a value, and then again
        // whenever any one of them changes.
        combine(
            db.memberDao.getAllByMissionIdObservable(missionId),
            db.teamDao.getAllByMissionIdObservable(missionId),
            aggregateServerMediator.getMissionMemberPresence()
        ) { members, teams, presence ->
            Triple(members, teams, presence)
        }
            .collect { (members, teams, presence) ->
                viewState = viewState
                    .reduceMembersViewState(members)
                    .reduceTeamsViewState(teams)
                    .reduceMemberPresenceViewState(presence.toList())

                // One emission per update, after all three reductions, so observers never see
                // members without their teams or presence.
                viewStateStream.emit(viewState)
            }
    }

    private suspend fun observeTeamMembers() {
        db.teamDao.getByIdObservable(teamIdFilter.first()).collect { updatedTeam ->
            teamMemberJob?.cancel()

            if (updatedTeam != null) {
                // The member query is rebuilt only when the user name set differs from the one
                // already held.
                if (teamMemberUserNames != updatedTeam.members) {
                    // The collection is refilled in place rather than replaced, and the query
                    // below reads it.
                    teamMemberUserNames.clear()
                    teamMemberUserNames.addAll(updatedTeam.members)

                    // any time user name membership to a team changes, we need to ensure that we aren't observing
                    // the database state of old team members
                    teamMemberJob = parentJob
                        .scope(CoroutineDispatchers.UI)
                        .launch {
                            db.memberDao.getByIdsObservable(teamMemberUserNames)
                                .combine(aggregateServerMediator.getMissionMemberPresence()) { members, presence ->
                                    members to presence
                                }
                                .collect { (members, presence) ->
                                    viewState = viewState
                                        .reduceMembersViewState(members)
                                        .reduceMemberPresenceViewState(presence.toList())

                                    viewStateStream.emit(viewState)
                                }
                        }
                }

                viewState = viewState.reduceTeamsViewState(listOf(updatedTeam))
                viewStateStream.emit(viewState)
            } else {
                // A null team means there is no team to show, so its member observation is stopped
                // and dropped.
                teamMemberJob?.cancel()
                teamMemberJob = null
            }
        }
    }
}
