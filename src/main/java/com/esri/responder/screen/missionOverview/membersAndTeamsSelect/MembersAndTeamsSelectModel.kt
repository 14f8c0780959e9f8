/*
 * Drives a screen for choosing members and teams of one mission, following an MVI pattern.
 * Construction seeds a state holding only the mission title. observeActions routes incoming
 * actions to handleAction, publishes a first state from direct database reads, awaits a network
 * refresh, and then keeps reducing on every change from the member, team and presence flows. Every
 * reducer rewrites shared cached lists of unfiltered members and teams and reapplies any active
 * name filter, so live updates keep the user's filter.
 */
package com.esri.responder.screen.missionOverview.membersAndTeamsSelect

import android.os.Parcelable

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
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectIntent.Action.ClearFilter
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectIntent.Action.FilterByName
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectIntent.Action.Refresh
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectIntent.Action.TeamsAndMembersSelected

import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the latest ViewState in a mutable field and republishes each new copy on viewStateStream;
 * reducers are extension functions on ViewState that also write the cached lists in this class.
 */
class MembersAndTeamsSelectModel(
    internal val missionId: String,
    selectButtonType: MembersAndTeamsSelectModel.SelectButtonType,
    internal val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator,
    internal val aggregateServerMediator: AggregateServerMediator
) : MviModel<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> {

    override var parentJob = ParentJob()

    /**
     * Read once at construction; it is used to drop the current user from the member list and is
     * carried into every SelectionResult.
     */
    private val selfUser: Member = KoinInjector.koin().get<ResponderSessionInfoRepository>().selfMember()

    /*
      The ViewState passed to the view is a filtered representation of current Members / Teams state.
      It is therefore stored separately as cached copies.
      This allows reducing / filtering these objects without creating snapshots of their current state.
     */
    private var cachedMemberStatesList = mutableListOf<ViewState.MemberState>()
    /**
     * Unfiltered teams from the most recent reduceTeamsViewState; filters are always computed from
     * here rather than from viewState.teams.
     */
    private var cachedTeamsList = mutableListOf<Team>()

    /**
     * Construction requires the mission row to exist, because the !! throws a NullPointerException
     * when getById returns null.
     */
    internal var viewState: ViewState =
        ViewState(db.missionDao.getById(missionId)!!.title, emptyList(), emptyList(), selectButtonType = selectButtonType)

    /**
     * Starts with empty teams and members; nothing fills them until observeActions runs.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<MembersAndTeamsSelectIntent.Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        // Members are reduced before teams, but reduceMembersViewState reads team titles from the
        // DAO itself, so this order does not change the result.
        viewState = viewState.reduceMembersViewState(db.memberDao.getAllByMissionId(missionId))
        viewState = viewState.reduceTeamsViewState(db.teamDao.getAllByMissionId(missionId))
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

        // Inside this coroutine, refresh runs to completion, whether it succeeds or fails, before
        // the combine below subscribes to the database and presence flows.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            withContext(CoroutineDispatchers.NETWORK) {
                refresh()
            }

            // combine emits only after all three sources have emitted at least once, and then on
            // any later change from any of them.
            combine(
                db.memberDao.getAllByMissionIdObservable(missionId),
                db.teamDao.getAllByMissionIdObservable(missionId),
                aggregateServerMediator.missionMemberPresence
            ) { members, teams, presence -> Triple(members, teams, presence) }
                .collect { (members, teams, presence) ->
                    viewState =
                        viewState
                            .reduceMembersViewState(members)
                            .reduceTeamsViewState(teams)
                            .reduceMemberPresenceViewState(presence.toList())
                    // Presence must be reduced last, because reduceMembersViewState rebuilds every
                    // MemberState as DISCONNECTED and only the presence reducer overwrites that.
                    viewStateStream.emit(viewState)
                }
        }
    }

    private fun handleAction(action: MembersAndTeamsSelectIntent.Action) {
        when (action) {
            // Launched and not awaited, so its isLoading emissions come from the NETWORK scope and
            // may interleave with other emissions.
            Refresh -> parentJob.scope(CoroutineDispatchers.NETWORK).launch { refresh() }

            is TeamsAndMembersSelected -> {
                // The result carries the current user together with whatever sets the action
                // supplied; member and team lists in viewState are left as they are.
                viewState = viewState.copy(
                    showResultScreen = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        MembersAndTeamsSelectModel.SelectionResult(
                            missionId,
                            selfUser,
                            action.members,
                            action.teams
                        )
                    )
                )
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is FilterByName -> {
                // Spaces are removed from the input, and reduceFilter also removes them from team
                // titles and joins first and last names without a space. For example, "Ann Lee"
                // becomes "AnnLee" and matches firstName "Ann" with lastName "Lee".
                viewState = viewState.reduceFilter(action.nameFilterInput.replace(" ", ""))
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            ClearFilter -> {
                viewState = viewState.reduceClearFilter()
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
        }
    }

    // region Reducers

    /**
     * Refresh Teams and Members from network.
     */
    private suspend fun refresh() {
        // Teams are fetched before members, and a failure in the teams call skips the members
        // call. The values these calls return are discarded here, and isLoading is reset on both
        // outcomes.
        runCatching {
            viewState = viewState.copy(isLoading = true)
            viewStateStream.emit(viewState)
        }
            .mapCatching { network.getMissionTeams(missionId) }
            .mapCatching { network.getMissionMembers(missionId) }
            .onSuccess {
                viewState = viewState.copy(isLoading = false)
                viewStateStream.emit(viewState)
            }
            .onFailure { t ->
                viewState = viewState.copy(isLoading = false)
                viewStateStream.emit(viewState)
                // The throwable is passed on after isLoading has been cleared, so the loading
                // state ends whichever way the refresh finishes.
                MainCoordinator.handleNetworkErrorMessage(t)
            }
    }

    /**
     * Set the Members for given MissionId
     *
     * @param members Member entities associated with a Mission
     */
    private fun ViewState.reduceMembersViewState(members: List<Member>): ViewState {
        // Filter out self
        val filteredMembers = members.filter {
            // The current user is matched by userName only.
            it.userName != selfUser.userName
        }

        // For each Member, get the Team Titles.
        val filteredMemberStates = filteredMembers.map { member ->
            val memberTeams = db.teamDao.getAllByMissionId(missionId)
                .filter { it.members.contains(member.userName) }
                .map { it.title }

            // Team names come from teams whose members collection contains this member's userName.
            ViewState.MemberState(member, memberTeams, MemberPresence.MemberConnectionState.DISCONNECTED)
        }

        // The cache is replaced as a whole on each call, which drops any presence values applied
        // earlier.
        cachedMemberStatesList = filteredMemberStates.toMutableList()

        // With a name filter active, the stored filter string is reapplied to the new cache
        // instead of showing the full list.
        return if (this.isFilteredByName) {
            reduceFilter(this.nameFilterString)
        }
        else {
            this.copy(memberStates = cachedMemberStatesList)
        }
    }

    /**
     * The local val shadows the field, so this@MembersAndTeamsSelectModel is needed below to write
     * the class-level cache.
     */
    private fun ViewState.reduceMemberPresenceViewState(memberPresence: List<MemberPresence>): ViewState {
        val cachedMemberStatesList = cachedMemberStatesList.map {
            // Presence is matched on userName. A member with no entry in memberPresence gets
            // DISCONNECTED.
            val presence = memberPresence.find { mp ->
                mp.memberUserName == it.member.userName
            } ?: MemberPresence(it.member.userName, MemberPresence.MemberConnectionState.DISCONNECTED)

            MembersAndTeamsSelectModel.ViewState.MemberState(it.member, it.teamNames, presence.memberConnectionState)
        }

        this@MembersAndTeamsSelectModel.cachedMemberStatesList = cachedMemberStatesList.toMutableList()

        return if (this.isFilteredByName) {
            reduceFilter(this.nameFilterString)
        }
        else {
            this.copy(memberStates = this@MembersAndTeamsSelectModel.cachedMemberStatesList)
        }
    }

    /**
     * Set the Teams for given MissionId
     *
     * @param teams Teams associated with a Mission
     */
    private fun ViewState.reduceTeamsViewState(teams: List<Team>): ViewState {
        // Stores every team unfiltered; self-exclusion applies only to members.
        cachedTeamsList = teams.toMutableList()

        return if (this.isFilteredByName) {
            reduceFilter(this.nameFilterString)
        }
        else {
            this.copy(teams = cachedTeamsList)
        }
    }

    /**
     * Resets the filtered lists to contain the Teams and Members with their titles containing the input string.
     *
     * @param filterInput The input string that should exist in the Teams and Members' titles.
     * @return [ViewState]
     */
    private fun ViewState.reduceFilter(filterInput: String): ViewState {
        // Matching ignores case. A title of "Fire Team 1" becomes "FireTeam1", which contains
        // "team1". An empty input matches every item but still sets isFilteredByName.
        val filteredTeams = cachedTeamsList.filter { team ->
            team.title.replace(" ", "").contains(filterInput, ignoreCase = true)
        }
        // Only the joined names are searched. userName and team names are not.
        val filteredMemberStates = cachedMemberStatesList.filter { memberState ->
            "${memberState.member.firstName}${memberState.member.lastName}".contains(filterInput, ignoreCase = true)
        }

        // The filter string is stored so that later reducers can reapply it to refreshed caches.
        return this.copy(
            teams = filteredTeams,
            memberStates = filteredMemberStates,
            isFilteredByName = true,
            nameFilterString = filterInput)
    }

    /**
     * Clear all filters. This will reset the ViewState to contain the original list of Teams and Members.
     * It will also reset name filter specific properties.
     *
     * @return [ViewState]
     */
    private fun ViewState.reduceClearFilter(): ViewState =
        this.copy(
            teams = cachedTeamsList,
            memberStates = cachedMemberStatesList,
            isFilteredByName = false,
            nameFilterString = "")

    // endregion

    data class ViewState(
        val missionTitle: String,
        val teams: List<Team>,
        val memberStates: List<MemberState>,
        val isLoading: Boolean = false,
        val isFilteredByName: Boolean = false,
        val nameFilterString: String = "",
        val selectButtonType: MembersAndTeamsSelectModel.SelectButtonType = MembersAndTeamsSelectModel.SelectButtonType.SELECT,
        val showResultScreen: TransientValue<SelectionResult> = TransientValue()
    ) : MviModel.ViewState {

        // One row per member other than the current user, with the titles of the teams it belongs
        // to and its connection state.
        data class MemberState(
            val member: Member,
            val teamNames: List<String>,
            val presence: MemberPresence.MemberConnectionState
        )
    }

    @Parcelize
    data class SelectionResult(
        val missionId: String,
        val selfUser: Member,
        val selectedMembers: Set<Member>,
        val selectedTeams: Set<Team>
    ) : Parcelable

    /**
     * Copied into ViewState at construction and never changed by any reducer.
     */
    enum class SelectButtonType {
        SELECT,
        SEND
    }
}
