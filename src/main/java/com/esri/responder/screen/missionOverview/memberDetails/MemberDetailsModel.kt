/*
 * Builds and keeps the view state for one mission member's detail screen. The constructor reads
 * the mission title, the member and the teams that contain that member from the database, and
 * takes a snapshot of server status and of the member's presence entry. observeActions routes
 * incoming actions to handleAction and collects the server status and presence streams. Each
 * stream update reruns reduceMemberStatus and then sendViewState, so every change replaces
 * viewState with a copy before it is emitted.
 */
package com.esri.responder.screen.missionOverview.memberDetails

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.screen.missionOverview.memberDetails.MemberDetailsIntent.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MemberDetailsModel(
    missionId: String,
    memberUsername: String,
    db: ResponderDatabaseMediator,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val aggregateServer: AggregateServerMediator
) : MviModel<MemberDetailsModel.ViewState, Action> {

    /**
     * Every coroutine this model starts runs under a child or a scope taken from this job.
     */
    override var parentJob: ParentJob = ParentJob()

    /**
     * This is the latest state; every reducer replaces it with a copy, and viewStateStream only
     * receives it through sendViewState.
     */
    private var viewState: ViewState
    override val viewStateStream: MutableStateFlow<ViewState>

    /**
     * Stored on each status change, but reduceMemberStatus never reads it, so a status change only
     * recomputes from the current memberPresence.
     */
    private var serverStatus: AggregateServerMediator.ServerStatus
    /**
     * Null when the presence list has no entry for this member; the reducer then treats the member
     * as DISCONNECTED with no location.
     */
    private var memberPresence: MemberPresence?

    /**
     * The MVI view state.
     */
    data class ViewState(
        val missionTitle: String,
        val missionId: String,
        val missionMember: Member,
        val teams: List<Team>,
        val lastLocationTrack: LocationTrack?,
        val showViewLocationOption: Boolean,
        val memberPresence: MemberConnectionState,
        val actionMemberLocation: TransientValue<Pair<Member, String?>> = TransientValue(),
        val actionMemberChat: TransientValue<Member> = TransientValue()
    ) : MviModel.ViewState

    init {
        // A null from either getById makes the cast throw, so construction fails unless both the
        // mission and the member exist. Presence fields start as DISCONNECTED with no location and
        // stay that way until a collector runs reduceMemberStatus, even if the snapshot below has
        // an entry.
        viewState = ViewState(
            missionTitle = (db.missionDao.getById(missionId) as Mission).title,
            missionId = missionId,
            missionMember = db.memberDao.getById(memberUsername) as Member,
            teams = db.teamDao.getAllByMissionId(missionId).filter { team ->
                team.members.contains(memberUsername)
            },
            lastLocationTrack = null,
            showViewLocationOption = false,
            memberPresence = MemberConnectionState.DISCONNECTED
        )

        viewStateStream = MutableStateFlow(viewState)

        serverStatus = aggregateServer.serverStatus.value
        memberPresence = aggregateServer.missionMemberPresence.value.firstOrNull {
            it.memberUserName == memberUsername
        }
    }

    override fun observeActions(flow: Flow<Action>) {
        // flowOn only moves the upstream onto the MVI dispatcher; handleAction itself runs in the
        // UI scope given to launchIn.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach {
                handleAction(it)
            }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // server state changes
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            aggregateServer.serverStatus.collect {
                serverStatus = it
                reduceMemberStatus()
                sendViewState()
            }
        }

        // member presence state changes
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            aggregateServer.missionMemberPresence.collect { memberPresenceList ->
                memberPresenceList.firstOrNull {
                    // Matches on the loaded member's userName; if no entry matches, memberPresence
                    // is left as it was and nothing is emitted.
                    it.memberUserName == viewState.missionMember.userName
                }?.let { memberPresence ->
                    this@MemberDetailsModel.memberPresence = memberPresence
                    reduceMemberStatus()
                    sendViewState()
                }
            }
        }
    }

    /**
     * Sends [ViewState] updates to the attached view.
     */
    private fun sendViewState() {
        // Each call launches its own coroutine. Because the target is a StateFlow, a state equal
        // to the current value causes no new emission.
        CoroutineScope(CoroutineDispatchers.UI + parentJob.child()).launch {
            viewStateStream.emit(viewState)
        }
    }

    /**
     * Handles the MVI actions.
     */
    private fun handleAction(action: Action) {
        when (action) {
            is Action.ViewMemberMapLocation -> {
                // The pair holds the member and the current offline map area id, which may be
                // null. The `!!` throws if no session info is loaded.
                viewState = viewState.copy(
                    actionMemberLocation = TransientValue(
                        type = TransientValue.Type.SingleRetrieval,
                        value = Pair(
                            viewState.missionMember,
                            sessionInfo.sessionInfo!!.currentOfflineMapAreaId
                        )
                    )
                )
                sendViewState()
            }
            is Action.ChatMember -> {
                viewState = viewState.copy(
                    actionMemberChat = TransientValue(
                        type = TransientValue.Type.SingleRetrieval,
                        value = viewState.missionMember
                    )
                )
                sendViewState()
            }
        }
    }

    /**
     * Updates the [ViewState] with the member connection status.
     */
    private fun reduceMemberStatus() {
        // For example, a null memberPresence gives lastLocationTrack null, showViewLocationOption
        // false and DISCONNECTED.
        viewState = viewState.copy(
            lastLocationTrack = memberPresence?.locationTrack,
            showViewLocationOption = hasLocation(memberPresence),
            memberPresence = memberPresence?.memberConnectionState ?: MemberConnectionState.DISCONNECTED
        )
    }

    /**
     * Check if the `memberPresence` returned from the mission server has member location information.
     */
    private fun hasLocation(memberPresence: MemberPresence?): Boolean =
        when (memberPresence?.memberConnectionState) {
            // Only these two states can show a location. RESPONDER with a track gives true, while
            // MANAGER gives false even when a track is present.
            MemberConnectionState.BOTH, MemberConnectionState.RESPONDER ->
                memberPresence?.locationTrack != null
            MemberConnectionState.MANAGER,
            MemberConnectionState.DISCONNECTED,
            null -> false
        }
}
