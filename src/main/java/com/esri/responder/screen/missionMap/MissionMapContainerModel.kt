/*
 * Builds the mission map container's view state from the database and the mission server. The
 * mission and team are read once at construction, and the first state already carries the first
 * map to load. observeActions then starts collectors in the parent job's MVI scope: unread message
 * and task counts, map-update events for this mission, and, for an online map, portal
 * reconnection. Each collector copies the current viewState, replaces one field and emits the
 * result on the UI dispatcher. The map load and the refresh prompt are single-retrieval values, so
 * the view acts on each once.
 */
package com.esri.responder.screen.missionMap

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent.EventData.UpdateType.UPDATE_MAP
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * Model of the mission map screen. It chooses the map to load: the downloaded file of the offline
 * map area when an area id was passed, else the mission's online map, which is loaded again when
 * the portal connection comes back. It counts the unread messages and tasks for the bottom
 * navigation badges and asks for a refresh when the mission's map is updated.
 */
class MissionMapContainerModel(
    private val missionId: String,
    private val offlineMapAreaId: String?,
    teamId: String?,
    private val db: ResponderDatabaseMediator,
    network: ResponderNetworkMediator,
    private val aggregateServer: AggregateServerMediator,
    private val fileTransfer: ResponderFileTransferMediator
) : MviModel<MissionMapContainerModel.ViewState, MissionMapContainerIntent.Action> {

    override var parentJob = ParentJob()

    private val mission = db.missionDao.getById(missionId)
        ?: throw Exception("Mission with id does not exist in database: $missionId")
    /**
     * A null team id and a team missing from the database both give null, and the map is then
     * loaded without a team.
     */
    private val team = teamId?.let { db.teamDao.getById(it) }

    /**
     * The first load is marked as not following a reconnection. For an offline area with no
     * downloaded file, its value is null.
     */
    private var viewState = ViewState(
        missionTitle = mission.title,
        loadMap = TransientValue(TransientValue.Type.SingleRetrieval, mapLoadType(isAfterReconnection = false))
    )

    override val viewStateStream = MutableStateFlow(viewState)

    /**
     * An offline map area that has no downloaded file gives null, so no map is loaded.
     */
    private fun mapLoadType(isAfterReconnection: Boolean): ViewState.MapLoadType? =
        if (offlineMapAreaId == null) ViewState.MapLoadType.OnlineMap(mission.mapId, isAfterReconnection, team)
        else db.mapAreaDao.getById(offlineMapAreaId)
            ?.let { fileTransfer.mapAreaFileDownloader.downloadState(it).value }
            ?.let { (it as? DownloadState.DOWNLOADED)?.filePath ?: (it as? DownloadState.UPDATE_AVAILABLE)?.filePath }
            ?.let { ViewState.MapLoadType.OfflineMap(it, offlineMapAreaId, team) }

    /**
     * viewState stays the base for the next copy, because collectors build each new state from it
     * rather than from the flow.
     */
    private fun update(state: ViewState) {
        viewState = state
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    override fun observeActions(flow: Flow<MissionMapContainerIntent.Action>) {
        // The screen has no actions of its own.
        flow.launchIn(parentJob.scope(CoroutineDispatchers.MVI))

        // Each emitted list is counted in full, so 3 unread out of 10 messages sets the badge to
        // 3, whatever changed.
        parentJob.scope(CoroutineDispatchers.MVI).launch {
            db.messageDao.getAllByMissionIdObservable(missionId).collect { messages ->
                update(viewState.copy(unreadMessages = messages.count { it.isUnread }))
            }
        }
        // Counts the mission's tasks the same way for the task badge.
        parentJob.scope(CoroutineDispatchers.MVI).launch {
            db.taskDao.getAllByMissionIdObservable(missionId).collect { tasks ->
                update(viewState.copy(unreadTasks = tasks.count { it.isUnread }))
            }
        }
        parentJob.scope(CoroutineDispatchers.MVI).launch {
            // Only events of this mission whose update type is UPDATE_MAP pass. Each one puts a
            // new single-retrieval value into showRefreshMap.
            aggregateServer.missionEvents
                .filter { it.missionId == missionId && it.eventChanges.data.updateType == UPDATE_MAP }
                .collect { update(viewState.copy(showRefreshMap = TransientValue(TransientValue.Type.SingleRetrieval, Unit))) }
        }
        // Only the online map is reloaded on reconnection, since an offline map area is loaded
        // from its file path.
        if (offlineMapAreaId == null) parentJob.scope(CoroutineDispatchers.MVI).launch {
            // The current value is skipped; a later true means the portal is reachable again.
            SyncedPortal.portalConnectivity.drop(1).filter { it }.collect {
                // Each reconnection rebuilds the load type with isAfterReconnection set. If
                // connectivity goes false, true, false, true after observing starts, the map is
                // reloaded twice.
                update(viewState.copy(loadMap = TransientValue(TransientValue.Type.SingleRetrieval, mapLoadType(isAfterReconnection = true))))
            }
        }
    }

    /**
     * The counts start at 0, and the transient fields stay empty until a collector fills them.
     */
    data class ViewState(
        val missionTitle: String,
        val unreadMessages: Int = 0,
        val unreadTasks: Int = 0,
        val loadMap: TransientValue<MapLoadType> = TransientValue(),
        val showRefreshMap: TransientValue<Unit> = TransientValue()
    ) : MviModel.ViewState {
        /**
         * Both kinds carry the team and the area id in the base class, so the view can read them
         * without checking the subtype. An online map always has a null area id.
         */
        sealed class MapLoadType(val offlineMapAreaId: String?, val team: Team?) {
            class OnlineMap(val id: String, val isAfterReconnection: Boolean, team: Team?) : MapLoadType(null, team)
            class OfflineMap(val filePath: String, offlineMapAreaId: String, team: Team?) : MapLoadType(offlineMapAreaId, team)
        }
    }
}
