/*
 * Builds and maintains the view state for a screen that lists several selected mission items at
 * once: members with their teams, geomessages, tasks, reports and map elements. The constructor
 * reads the selected rows synchronously from the database mediator and folds them through the
 * reducers into an initial state. observeActions then subscribes to user actions and to observable
 * DAO queries, and every handler assigns a new state. Each assignment to viewState triggers
 * sendViewState, so viewStateStream follows every change. Reducers also overwrite the cached*
 * fields that other reducers read, so member items, teams, senders and creators stay consistent
 * whichever query updates first.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.selfMember
import com.esri.responder.common.util.syncAttachments
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElement
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * sessionInfoRepository is used only while the initial state is built, to resolve the self member
 * that later decides whether a sender or creator can be chatted with.
 */
class MultiItemDetailsModel(
    private val missionId: String,
    private val selectedItems: SelectedItems,
    private val db: ResponderDatabaseMediator,
    sessionInfoRepository: ResponderSessionInfoRepository
) : MviModel<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action> {

    /**
     * Item lists start empty and are replaced wholesale by the reducers. The show* fields carry
     * navigation requests as TransientValue, and each holds a default-constructed TransientValue
     * until an action sets it.
     */
    data class ViewState(
        val missionTitle: String,
        val missionId: String,
        val selfUser: Member,
        val memberItems: List<MissionDetailItem.MemberDetailItem> = emptyList(),
        val geomessageItems: List<MissionDetailItem.GeomessageDetailItem> = emptyList(),
        val taskItems: List<MissionDetailItem.TaskDetailItem> = emptyList(),
        val reportItems: List<MissionDetailItem.ReportDetailItem> = emptyList(),
        val mapElementItems: List<MissionDetailItem.MapElementItem> = emptyList(),

        val showMemberDetails: TransientValue<Member> = TransientValue(),
        val showGeomessageDetails: TransientValue<Message> = TransientValue(),
        val showTaskDetails: TransientValue<Task> = TransientValue(),
        val showReportDetails: TransientValue<Report> = TransientValue(),
        val showMapElementDetails: TransientValue<MapElement> = TransientValue(),

        val showChat: TransientValue<Member> = TransientValue()
    ) : MviModel.ViewState

    /**
     * showChatOption is fixed per subclass: member items always pass true, and task, report and
     * map element items always pass false. Only geomessage items take the flag from their caller.
     */
    sealed class MissionDetailItem(val showChatOption: Boolean) {
        class MemberDetailItem(val member: Member, val teams: List<Team>) : MissionDetailItem(true)
        /**
         * toGeomessageDetailItem sets showChatOption to true only when a sender member other than
         * the self user was found.
         */
        class GeomessageDetailItem(val geomessage: Message,
                                   val senderMember: Member?,
                                   showChatOption: Boolean) : MissionDetailItem(showChatOption)

        class TaskDetailItem(val task: Task) : MissionDetailItem(false)
        class ReportDetailItem(val report: Report,
                               val reportForm: ReportForm,
                               val creatorMember: Member?,
                               showChatOption: Boolean) : MissionDetailItem(false)

        class MapElementItem(val mapElement: MapElement) : MissionDetailItem(false)
    }

    /**
     * The member, geomessage, task and report sets are keys for DAO getByIds queries. Map elements
     * are kept as given and are never read from or observed in the database.
     */
    data class SelectedItems(
        val memberUserNames: Set<String>,
        val geomessageIds: Set<String>,
        val taskIds: Set<String>,
        val reportIds: Set<String>,
        val mapElements: Set<MapElement>
    )

    override var parentJob: ParentJob = ParentJob()

    /**
     * These caches must be declared before viewState, because property initializers run in
     * declaration order and the viewState initializer reads them through the reducers.
     */
    private var cachedMembers = db.memberDao.getByIds(selectedItems.memberUserNames)
    private var cachedTeams = db.teamDao.getAllByMissionId(missionId)
    private var cachedGeomessages = db.messageDao.getByIds(selectedItems.geomessageIds)
    private var cachedTasks = db.taskDao.getByIds(selectedItems.taskIds)
    private var cachedReports = db.reportDao.getByIds(selectedItems.reportIds)

    private var viewState by Delegates.observable(
        run {
            /**
             * The !! makes construction throw if no mission row exists for missionId.
             */
            val missionTitle = db.missionDao.getById(missionId)!!.title
            val selfMember = sessionInfoRepository.selfMember()
            /**
             * reduceTeams rebuilds memberItems from cachedMembers, which were loaded above, so
             * this single call fills both the team cache and the member items.
             */
            val stateAfterMembers = reduceTeams(ViewState(missionTitle, missionId, selfMember), cachedTeams)
            val stateAfterGeomessages = reduceGeomessages(stateAfterMembers, cachedGeomessages)
            val stateAfterTasks = reduceTasks(stateAfterGeomessages, cachedTasks)
            val stateAfterReports = reduceReports(stateAfterTasks, cachedReports)
            /**
             * Map elements need no lookup, so they are wrapped directly from selectedItems.
             */
            reduceShowMapElements(stateAfterReports, selectedItems.mapElements.toList())
        },
        { _, _, _ -> sendViewState() }
    )

    /**
     * Starts with the constructor-built state. The observable delegate does not fire for that
     * initial value, so later states reach the stream only through assignments that call
     * sendViewState.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    fun sendViewState() {
        emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)
    }

    override fun observeActions(flow: Flow<MultiItemDetailsIntent.Action>) {
        // flowOn moves upstream action production onto the MVI dispatcher, while handleAction runs
        // in parentJob's UI-dispatcher scope.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { action ->
                handleAction(action)
            }.launchIn(parentJob.scope(CoroutineDispatchers.UI))

        // Pushes the current state once, without assigning viewState, before any database
        // subscription has delivered.
        emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)

        // Every observable query below emits a full list, and its reducer replaces both the
        // matching cache and the items built from it.
        db.memberDao.getByIdsObservable(selectedItems.memberUserNames)
            .onEach { members ->
                viewState = reduceMembers(viewState, members)
            }.launchIn(parentJob.scope(CoroutineDispatchers.UI))

        db.teamDao.getAllByMissionIdObservable(missionId)
            .onEach { teams ->
                viewState = reduceTeams(viewState, teams)
            }.launchIn(parentJob.scope(CoroutineDispatchers.UI))

        db.messageDao.getByIdsObservable(selectedItems.geomessageIds)
            .onEach { geomessages ->
                val synchedGeomessages = geomessages.map {
                    // Each message passes through syncAttachments, and the returned value is
                    // stored in cachedGeomessages in place of the raw row.
                    syncAttachments(it)
                }
                viewState = reduceGeomessages(viewState, synchedGeomessages)
            }.launchIn(parentJob.scope(CoroutineDispatchers.UI))

        // Watches all mission members so that sender and creator details refresh when a relevant
        // member changes. For example, with cached geomessage senders {a, b} and an emitted member
        // list containing b, senders is non-empty, so the geomessage items are rebuilt from
        // cachedGeomessages and their senders are re-queried.
        db.memberDao.getAllByMissionIdObservable(missionId)
            .onEach { members ->
                val senderUserNames = cachedGeomessages
                    .map { geomessage -> geomessage.senderUserName }
                    .toMutableSet()

                val senders = members
                    .filter { member -> senderUserNames.contains(member.userName) }

                val creatorUsernames = cachedReports
                    .map { report -> report.creatorUsername }
                    .toMutableSet()

                val creators = members
                    .filter { member -> creatorUsernames.contains(member.userName) }

                var updatedState = viewState
                // Both rebuilds reuse the cached rows and only re-resolve members, so the
                // geomessage and report lists keep their current content.
                if(senders.isNotEmpty()) {
                    updatedState = reduceGeomessages(updatedState, cachedGeomessages)
                }
                if(creators.isNotEmpty()) {
                    updatedState = reduceReports(updatedState, cachedReports)
                }

                // The state is assigned only when something matched. A member change unrelated to
                // the shown items therefore triggers no new emission.
                if(senders.isNotEmpty() || creators.isNotEmpty()) {
                    viewState = updatedState
                }
            }.launchIn(parentJob.scope(CoroutineDispatchers.UI))

        db.taskDao.getByIdsObservable(selectedItems.taskIds)
            .onEach { tasks ->
                viewState = reduceTasks(viewState, tasks)
            }.launchIn(parentJob.scope(CoroutineDispatchers.UI))

        db.reportDao.getByIdsObservable(selectedItems.reportIds)
            .onEach { reports ->
                viewState = reduceReports(viewState, reports)
            }.launchIn(parentJob.scope(CoroutineDispatchers.UI))
    }

    private fun handleAction(action: MultiItemDetailsIntent.Action) {
        // The when is exhaustive over the action types, so adding an action type forces a branch
        // here.
        val reducedViewState = when (action) {
            is MultiItemDetailsIntent.Action.ViewMissionItemDetail -> reduceShowDetails(viewState,
                action.item)
            is MultiItemDetailsIntent.Action.ShowChat -> reduceShowChat(viewState, action.item)
        }

        viewState = reducedViewState
    }

    //Reducers
    private fun reduceMembers(state: ViewState,
                              members: List<Member>): ViewState {
        cachedMembers = members
        // Each member gets the cached teams whose members list contains its userName. For example,
        // a team with members [a, c] is attached to member a and not to member b.
        val memberItems = members.map { it.toMissionDetailItem(cachedTeams.filter { team -> team.members.contains(it.userName) }) }
        return state.copy(memberItems = memberItems)
    }

    private fun reduceTeams(state: ViewState,
                            teams: List<Team>): ViewState {
        cachedTeams = teams
        // A team change leaves the member list as it is, so items are rebuilt from cachedMembers
        // against the new teams.
        val memberItems = cachedMembers
            .map { it.toMissionDetailItem(cachedTeams.filter { team -> team.members.contains(it.userName) }) }
        return state.copy(memberItems = memberItems)
    }

    private fun reduceGeomessages(state: ViewState,
                                  geomessages: List<Message>): ViewState {
        cachedGeomessages = geomessages
        // A synchronous DAO read. Converting the usernames to a set removes duplicates when one
        // sender posted several messages.
        val senderMembers = db.memberDao.getByIds(geomessages.map { it.senderUserName }.toSet())
        val geomessageItems =
            cachedGeomessages.map { it.toGeomessageDetailItem(state.selfUser, senderMembers) }
        return state.copy(geomessageItems = geomessageItems)
    }

    private fun reduceTasks(state: ViewState,
                            tasks: List<Task>): ViewState {
        cachedTasks = tasks
        val taskItems = cachedTasks.map { it.toTaskDetailItem() }
        return state.copy(taskItems = taskItems)
    }

    private fun reduceReports(state: ViewState,
                              reports: List<Report>): ViewState {
        cachedReports = reports
        val creatorMembers = db.memberDao.getByIds(reports.map { it.creatorUsername }.toSet())
        val reportForms = db.reportFormDao.getByIds(reports.map { it.reportFormId }.toSet())
        // A report whose form is not returned by reportFormDao is dropped from the list. For
        // example, three reports with only two matching forms give two items.
        val reportItems = cachedReports.mapNotNull { report ->
            val reportForm = reportForms.find { report.reportFormId == it.id }
            reportForm?.let { report.toReportDetailItem(state.selfUser, it, creatorMembers) }
        }
        return state.copy(reportItems = reportItems)
    }

    private fun reduceShowMapElements(state: ViewState,
                                      mapElements: List<MapElement>): ViewState {
        val mapElementItems = mapElements.map { it.toMapElementItem() }
        return state.copy(mapElementItems = mapElementItems)
    }

    private fun reduceShowDetails(state: ViewState,
                                  item: MissionDetailItem): ViewState {
        // Copies the current viewState rather than the state argument, and puts the tapped item's
        // payload into the matching show* field with the SingleRetrieval type.
        return when (item) {
            is MissionDetailItem.MemberDetailItem -> viewState.copy(showMemberDetails = TransientValue(
                TransientValue.Type.SingleRetrieval, item.member))
            is MissionDetailItem.GeomessageDetailItem -> viewState.copy(showGeomessageDetails = TransientValue(
                TransientValue.Type.SingleRetrieval, item.geomessage))
            is MissionDetailItem.TaskDetailItem -> viewState.copy(showTaskDetails = TransientValue(
                TransientValue.Type.SingleRetrieval, item.task))
            is MissionDetailItem.ReportDetailItem -> viewState.copy(showReportDetails = TransientValue(
                TransientValue.Type.SingleRetrieval, item.report))
            is MissionDetailItem.MapElementItem -> viewState.copy(showMapElementDetails = TransientValue(
                TransientValue.Type.SingleRetrieval, item.mapElement))
        }
    }

    private fun reduceShowChat(state: ViewState,
                               item: MissionDetailItem): ViewState {
        // A member item opens chat with that member. A geomessage item opens chat with
        // senderMember, which is null when the sender is the self user or was not found. The other
        // item kinds leave the state unchanged.
        return when (item) {
            is MissionDetailItem.MemberDetailItem -> viewState.copy(showChat = TransientValue(
                TransientValue.Type.SingleRetrieval, item.member))
            is MissionDetailItem.GeomessageDetailItem -> viewState.copy(showChat = TransientValue(
                TransientValue.Type.SingleRetrieval, item.senderMember))
            is MissionDetailItem.TaskDetailItem -> viewState
            is MissionDetailItem.ReportDetailItem -> viewState
            is MissionDetailItem.MapElementItem -> viewState
        }
    }

    //Mapper functions
    private fun Member.toMissionDetailItem(teams: List<Team>) =
        MissionDetailItem.MemberDetailItem(this, teams)

    private fun Message.toGeomessageDetailItem(selfUser: Member,
                                               senderMembers: List<Member>) :
            MissionDetailItem.GeomessageDetailItem {
        // Messages sent by the self user get no sender member, which also turns their chat option
        // off.
        val senderMember = if (senderUserName == selfUser.userName) {
            null
        } else {
            var member : Member? = null
            // A linear scan that takes the first member whose userName matches. If none matches,
            // the sender stays null.
            for (score in senderMembers) {
                if (senderUserName == score.userName) {
                    member = score
                    break
                }
            }
            member
        }

        return MissionDetailItem.GeomessageDetailItem(
            this,
            senderMember,
            senderMember != null
        )
    }

    private fun Task.toTaskDetailItem() = MissionDetailItem.TaskDetailItem(this)

    private fun Report.toReportDetailItem(selfUser: Member,
                                          reportForm: ReportForm,
                                          creatorMembers: List<Member>): MissionDetailItem.ReportDetailItem {
        // Applies the same self-or-first-match rule as geomessages, using the report's
        // creatorUsername against the members loaded in reduceReports.
        val creatorMember = if (creatorUsername == selfUser.userName) {
            null
        } else {
            var member : Member? = null
            for (score in creatorMembers) {
                if (creatorUsername == score.userName) {
                    member = score
                    break
                }
            }
            member
        }

        return MissionDetailItem.ReportDetailItem(
            this,
            reportForm,
            creatorMember,
            creatorMember != null
        )
    }

    private fun MapElement.toMapElementItem() = MissionDetailItem.MapElementItem(this)
}
