/*
 * Builds and updates the state for a mission's members-and-teams screen. It starts from the
 * mission's title, then merges three kinds of data into one ViewState: members, teams and member
 * presence. These come from one-off database reads, database observers and the mission server's
 * presence flow. Every reduce step first rewrites the cached full member and team lists, then
 * reapplies any active name filter on top of them. User actions either refresh from the network or
 * copy the state with a one-shot navigation value. Each change is assigned to viewState and then
 * emitted on viewStateStream.
 */
package com.esri.responder.screen.missionOverview.membersAndTeams

import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.selfMember
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MembersAndTeamsModel(
    private val missionId: String,
    private val teamIdFilter: Set<String>,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator,
    private val aggregateServerMediator: AggregateServerMediator
) : MviModel<MembersAndTeamsModel.ViewState, MembersAndTeamsIntent.Action> {
    
    /**
     * Holds the member observer for the single-team case. It is cancelled and replaced whenever
     * that team's roster changes.
     */
    private var teamMemberJob: Job? = null
    
    override var parentJob: ParentJob = ParentJob()
    
    /**
     * Resolved through KoinInjector when the model is built, not taken from the sessionInfo
     * constructor parameter. Its userName is used to drop the current user from the member list.
     */
    private val selfUser: Member =
        KoinInjector.koin().get<ResponderSessionInfoRepository>().selfMember()
    
    /**
     * Holds the full, unfiltered lists. reduceFilter always filters from these, so clearing or
     * changing the filter never loses entries that the last filter hid.
     */
    private var cachedMemberStatesList: MutableList<ViewState.MemberState> = mutableListOf()
    private var cachedTeamsList: MutableList<Team> = mutableListOf()
    
    /**
     * Holds the roster the current teamMemberJob observes. It starts empty, so a team that first
     * arrives with members will always start an observation.
     */
    private val teamMemberUserNames = mutableSetOf<String>()
    
    internal var viewState: ViewState
    
    override val viewStateStream: MutableStateFlow<ViewState>
    
    init {
        // The mission must already exist in the database. A missing row throws at construction.
        val missionTitle = db.missionDao.getById(missionId)!!.title
        // Single-team mode holds only when the filter has exactly one id. An empty filter, or one
        // with two or more ids, shows every team in the mission.
        viewState = ViewState(
            missionTitle = missionTitle,
            selfUser = selfUser,
            missionId = missionId,
            teams = listOf(),
            memberStates = listOf(),
            isFilteredBySingleTeam = teamIdFilter.size == 1
        )
        viewStateStream = MutableStateFlow(viewState)
    }
    
    override fun observeActions(flow: Flow<MembersAndTeamsIntent.Action>) {
        // Observe any incoming actions on the actions flow, then reduce and get the new state.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { action -> handleAction(action) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))
        // Action handling is wired up before the initial load below, so actions that arrive early
        // are handled against the state as it stands at that moment.
        parentJob.scope(CoroutineDispatchers.UI).launch { observePortalConnectivity() }
        
        // Start observing teams and return the reduced viewState
        if (!viewState.isFilteredBySingleTeam) {
            // Loads members and teams once, synchronously, so the first emission is complete
            // before any observer fires.
            val memberState = reduceMembersViewState(
                viewState,
                db.memberDao.getAllByMissionId(missionId)
            )
            viewState = reduceTeamsViewState(memberState, db.teamDao.getAllByMissionId(missionId))
            
            viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            parentJob.scope(CoroutineDispatchers.UI).launch {
                // Each team change also re-reads every member of the mission. A member's team
                // names come from the team table, so they must be rebuilt whenever teams change.
                db.teamDao.observeAllByMissionId(missionId).collect { teams ->
                    val updatedMembers = reduceMembersViewState(
                        viewState,
                        db.memberDao.getAllByMissionId(missionId)
                    )
                    viewState = reduceTeamsViewState(updatedMembers, teams)
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }
        } else {
            // In single-team mode only that team's roster is loaded. If the team row is missing,
            // no initial state is emitted and the lists stay empty until the observer delivers the
            // team.
            val team: Team? = db.teamDao.getById(teamIdFilter.first())
            if (team != null) {
                val memberState =
                    reduceMembersViewState(viewState, db.memberDao.getByIds(team.members))
                viewState = reduceTeamsViewState(memberState, listOf(team))
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            parentJob.scope(CoroutineDispatchers.UI).launch {
                db.teamDao.observeById(teamIdFilter.first()).collect { updatedTeam ->
                    if (updatedTeam != null) {
                        // Restart the member observation only when the team's roster changes
                        if (teamMemberUserNames != updatedTeam.members.toSet()) {
                            teamMemberUserNames.clear()
                            teamMemberUserNames.addAll(updatedTeam.members)
                            // Cancels the old observer before starting the new one, so members of
                            // a previous roster stop arriving.
                            teamMemberJob?.cancel()
                            teamMemberJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                                db.memberDao.observeByIds(updatedTeam.members).collect { members ->
                                    viewState = reduceMembersViewState(viewState, members)
                                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                                }
                            }
                        }
                        // Runs on every team emission, including ones where only the title or
                        // other fields changed.
                        viewState = reduceTeamsViewState(viewState, listOf(updatedTeam))
                        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                    }
                }
            }
        }
        
        parentJob.scope(CoroutineDispatchers.UI).launch {
            // Each presence emission rewrites the connection state of the cached members. Members
            // built later read the mediator's current value instead.
            aggregateServerMediator.missionMemberPresence.collect { presences ->
                viewState = reduceMemberPresenceViewState(viewState, presences.toList())
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
        }
        
    }
    
    private fun handleAction(action: MembersAndTeamsIntent.Action) {
        when (action) {
            MembersAndTeamsIntent.Action.Refresh -> {
                // Runs on the network dispatcher so the fetch does not block action handling.
                parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                    refresh()
                }
            }
            is MembersAndTeamsIntent.Action.ViewTeamMapLocation -> {
                // The offline map area id is read at tap time. The `!!` throws if there is no
                // session info.
                viewState = viewState.copy(
                    showTeamMapLocation = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        Pair(
                            action.team,
                            sessionInfo.sessionInfo!!.currentOfflineMapAreaId
                        )
                    )
                )
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is MembersAndTeamsIntent.Action.ViewTeamDetails -> {
                val state = viewState
                // Team details are ignored when the screen already shows a single team.
                if (!state.isFilteredBySingleTeam) {
                    viewState = viewState.copy(
                        showTeamDetails = TransientValue(
                            TransientValue.Type.SingleRetrieval,
                            action.team
                        )
                    )
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }
            is MembersAndTeamsIntent.Action.ChatTeam -> {
                viewState = viewState.copy(
                    showTeamChat = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        action.team
                    )
                )
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is MembersAndTeamsIntent.Action.ViewMemberMapLocation -> {
                viewState = viewState.copy(
                    showMemberMapLocation = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        Pair(
                            action.member,
                            sessionInfo.sessionInfo!!.currentOfflineMapAreaId
                        )
                    )
                )
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is MembersAndTeamsIntent.Action.ViewMemberDetails -> {
                viewState = viewState.copy(
                    showMemberDetails = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        action.member
                    )
                )
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is MembersAndTeamsIntent.Action.ChatMember -> {
                viewState = viewState.copy(
                    showMemberChat = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        action.member
                    )
                )
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is MembersAndTeamsIntent.Action.FilterByName -> {
                // Spaces are removed from the input here, and reduceFilter removes them from team
                // titles. For example, "team 1" becomes "team1", which matches "Search Team 1".
                viewState = reduceFilter(
                    viewState,
                    action.nameFilterInput.replace(" ", "")
                )
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is MembersAndTeamsIntent.Action.ClearFilter -> {
                viewState = reduceClearFilter(viewState)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
        }
    }
    
    /**
     * Loading is set before the calls and cleared on both paths. Any throwable from either call
     * clears the flag, goes to MainCoordinator, and returns early. Teams are fetched before
     * members, and the values they return are not read here.
     */
    private suspend fun refresh() {
        try {
            viewState = viewState.copy(isLoading = true)
            viewStateStream.emitWithContext(viewState, CoroutineDispatchers.MVI)
            network.getMissionTeams(missionId)
            network.getMissionMembers(missionId)
        } catch (e: Throwable) {
            viewState = viewState.copy(isLoading = false)
            viewStateStream.emitWithContext(viewState, CoroutineDispatchers.MVI)
            MainCoordinator.handleNetworkErrorMessage(e)
            return
        }
        viewState = viewState.copy(isLoading = false)
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.MVI)
    }
    
    /**
     * Drops the current user and builds one MemberState per remaining member. It does this by
     * re-reading the mission's teams for each member. For example, with members A, B and the
     * current user, where A is in teams "Alpha" and "Bravo", the result is two states, and A's
     * teamNames is [Alpha, Bravo].
     */
    private fun reduceMembersViewState(
        viewState: ViewState,
        members: List<Member>
    ): ViewState {
        val filteredMembers = members.filter { it.userName != viewState.selfUser.userName }
        // A rebuilt member takes its presence from the latest one the mission server has.
        val presences = aggregateServerMediator.missionMemberPresence.value
        cachedMemberStatesList = filteredMembers.map { member ->
            val memberTeamsNames =
                db.teamDao.getAllByMissionId(viewState.missionId).filter { team ->
                    team.members.contains(member.userName)
                }.map { it.title }
            // A member with no entry in the presence list defaults to DISCONNECTED.
            ViewState.MemberState(
                member,
                memberTeamsNames,
                presences.firstOrNull { it.memberUserName == member.userName }?.memberConnectionState
                    ?: MemberPresence.MemberConnectionState.DISCONNECTED
            )
        }.toMutableList()
        // With a name filter active, the visible list is recomputed from the new cache, so new
        // members appear only if they match.
        return if (viewState.isFilteredByName) {
            reduceFilter(viewState, viewState.nameFilterString)
        } else {
            viewState.copy(memberStates = cachedMemberStatesList)
        }
    }
    
    private fun reduceMemberPresenceViewState(
        viewState: ViewState,
        presences: List<MemberPresence>
    ): ViewState {
        // Presence updates rebuild every cached member state, so a member absent from the list
        // falls back to DISCONNECTED. Members cached later take the latest presence when built.
        cachedMemberStatesList = cachedMemberStatesList.map { memberState ->
            val presence = presences.firstOrNull { presence ->
                presence.memberUserName == memberState.member.userName
            } ?: MemberPresence(
                memberState.member.userName,
                MemberPresence.MemberConnectionState.DISCONNECTED
            )
            // Keeps each member and its team names, and replaces only the connection state.
            ViewState.MemberState(
                memberState.member,
                memberState.teamNames,
                presence.memberConnectionState
            )
        }.toMutableList()
        return if (viewState.isFilteredByName) {
            reduceFilter(viewState, viewState.nameFilterString)
        } else {
            viewState.copy(memberStates = cachedMemberStatesList)
        }
    }
    
    private fun reduceTeamsViewState(
        viewState: ViewState,
        teams: List<Team>
    ): ViewState {
        // Replaces the cache with exactly the given list. In single-team mode that list is the one
        // observed team.
        cachedTeamsList = teams.toMutableList()
        return if (viewState.isFilteredByName) {
            reduceFilter(viewState, viewState.nameFilterString)
        } else {
            viewState.copy(teams = cachedTeamsList)
        }
    }
    
    /**
     * Filters both cached lists with the same input, ignoring case. A member matches on first and
     * last name joined with no space. For example, input "johnsm" (from "john sm") matches John
     * Smith via "JohnSmith". An empty input matches everything but still marks the state as
     * filtered.
     */
    private fun reduceFilter(
        viewState: ViewState,
        filterInput: String
    ): ViewState {
        val teams = cachedTeamsList.filter { team ->
            team.title.replace(" ", "").contains(filterInput, ignoreCase = true)
        }
        
        val members = cachedMemberStatesList.filter {
            (it.member.firstName + it.member.lastName)
                .contains(filterInput, ignoreCase = true)
        }
        
        return viewState.copy(
            teams = teams,
            memberStates = members,
            isFilteredByName = true,
            nameFilterString = filterInput
        )
    }
    
    /**
     * Restores the full cached lists and resets the filter flag and text, so later reduces stop
     * reapplying the filter.
     */
    private fun reduceClearFilter(viewState: ViewState): ViewState {
        return viewState.copy(
            teams = cachedTeamsList,
            memberStates = cachedMemberStatesList,
            isFilteredByName = false,
            nameFilterString = ""
        )
    }
    
    /**
     * Carries both the visible lists and the screen's one-off navigation values. Each action
     * replaces only its own TransientValue and keeps the other fields.
     */
    data class ViewState(
        val missionTitle: String,
        val selfUser: Member,
        val missionId: String,
        val teams: List<Team>,
        val memberStates: List<MemberState>,
        val isLoading: Boolean = false,
        val isOfflineMode: Boolean = false,
        val isFilteredByName: Boolean = false,
        val nameFilterString: String = "",
        val isFilteredBySingleTeam: Boolean,
        val showTeamMapLocation: TransientValue<Pair<Team, String?>> = TransientValue(),
        val showTeamChat: TransientValue<Team> = TransientValue(),
        val showTeamDetails: TransientValue<Team> = TransientValue(),
        val showMemberMapLocation: TransientValue<Pair<Member, String?>> = TransientValue(),
        val showMemberChat: TransientValue<Member> = TransientValue(),
        val showMemberDetails: TransientValue<Member> = TransientValue()
    ) : MviModel.ViewState {
        /**
         * Pairs a member with the titles of the mission teams whose rosters list its userName, and
         * with its last known connection state.
         */
        data class MemberState(
            val member: Member,
            val teamNames: List<String>,
            val presence: MemberPresence.MemberConnectionState
        )
    }
}
