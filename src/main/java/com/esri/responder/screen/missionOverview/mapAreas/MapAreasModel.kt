/*
 * Builds the view state for the current mission's map list: one online-map row followed by one row
 * per offline map area stored for the mission. Each row is flagged as current from the session
 * info, and each area row carries its download state. The constructor reduces an initial state
 * from a one-time database read. observeActions then starts coroutines for actions, the area
 * table, per-area download states and portal connectivity; each replaces the shared viewState
 * field and pushes it to viewStateStream. Selection actions write the chosen map back into the
 * session, and download actions are ignored while offline.
 */
package com.esri.responder.screen.missionOverview.mapAreas

import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers.COMPUTATION
import com.esri.responder.common.coroutine.CoroutineDispatchers.MVI
import com.esri.responder.common.coroutine.CoroutineDispatchers.NETWORK
import com.esri.responder.common.coroutine.CoroutineDispatchers.UI
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.currentMission
import com.esri.responder.screen.missionOverview.mapAreas.MapAreasIntent.Action
import com.esri.responder.screen.missionOverview.mapAreas.MapAreasModel.ViewState.MapItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapAreasModel(
    private val databaseMediator: ResponderDatabaseMediator,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val networkMediator: ResponderNetworkMediator,
    downloadMediator: ResponderFileTransferMediator
) : MviModel<MapAreasModel.ViewState, Action> {

    /**
     * The two transient values are set only by the view actions, as SingleRetrieval values.
     * Because every reducer builds on copy(), a transient value stays in the state through later
     * emissions until another action replaces it.
     */
    data class ViewState(
        val missionTitle: String = "",
        val mapItems: List<MapItem> = emptyList(),
        val viewOnlineMapTransientAction: TransientValue<Mission>? = null,
        val viewOfflineMapAreaTransientAction: TransientValue<OfflineMapArea>? = null,
        val isOfflineMode: Boolean = false,
        val isLoading: Boolean = false
    ) : MviModel.ViewState {

        /**
         * isCurrentMap is fixed at construction, so every reducer that changes a flag or download
         * state builds new items instead of mutating them.
         */
        sealed class MapItem(val isCurrentMap: Boolean) {

            class OnlineMap(
                isCurrentMap: Boolean,
                val title: String,
                val mapId: String,
                val mission: Mission
            ) : MapItem(isCurrentMap)

            class OfflineMap(
                isCurrentMap: Boolean,
                val offlineMapArea: OfflineMapArea,
                val downloadState: DownloadState
            ) : MapItem(isCurrentMap)
        }
    }

    override var parentJob: ParentJob = ParentJob()

    private val downloader = downloadMediator.mapAreaFileDownloader
    /**
     * Read once at construction. The !! throws if there is no current mission, so the model can
     * only be built while one exists; the queries and the online row all use this snapshot.
     */
    private val mission = currentMission(databaseMediator)!!

    /**
     * Seeded synchronously, before any collector runs, so viewStateStream starts with the stored
     * areas and their present download states. Every coroutine in observeActions reads and
     * replaces this field, then calls sendViewState.
     */
    private var viewState = reduceViewState(
        state = ViewState(),
        offlineMapAreas = databaseMediator.mapAreaDao.getAllByMissionId(mission.id)
    )

    override val viewStateStream =
        MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<Action>) {
        // Actions are handled one at a time by this single collector, so a handler never runs
        // concurrently with another handler.
        flow
            .flowOn(MVI)
            .onEach { action ->
                handleAction(action)
            }
            .launchIn(parentJob.scope(UI))

        // getMapAreas does not read the response, so the list itself changes only when the
        // database collector below emits.
        parentJob.scope(UI).launch {
            getMapAreas()
        }

        // Every database change rebuilds the whole list. Download states are re-read from the
        // downloader, and the current flags are re-read from the session. One download-state
        // collector is launched for each area the first time the database lists it, so areas
        // fetched after the model was built follow their downloads too.
        val followedAreaIds = mutableSetOf<String>()
        parentJob.scope(UI).launch {
            databaseMediator.mapAreaDao.getAllByMissionIdObservable(mission.id)
                .collect { offlineMapAreas ->
                    viewState = reduceViewState(
                        state = viewState,
                        offlineMapAreas = offlineMapAreas
                    )

                    sendViewState()

                    // add returns false for an id already in the set. For example, a first
                    // emission [a, b] launches two collectors and a later [a, b, c] launches only
                    // c's. A collector for an area later removed from the table keeps running, but
                    // its updates match no row and leave the list unchanged.
                    offlineMapAreas
                        .filter { followedAreaIds.add(it.id) }
                        .forEach { offlineMapArea ->
                            parentJob.scope(UI).launch {
                                // The id-based reducer reads the latest viewState, so a download
                                // update never rolls back a list that the database collector
                                // rebuilt in between.
                                downloader.downloadState(offlineMapArea).collect { state ->
                                    viewState = reduceViewState(
                                        offlineMapArea = offlineMapArea,
                                        downloadState = state
                                    )

                                    sendViewState()
                                }
                            }
                        }
                }
        }

        parentJob.scope(UI).launch {
            // isOfflineMode is the inverse of connectivity. It blocks Download, Update and
            // DownloadAll, but not RemoveDownloadedFile or CancelDownload.
            SyncedPortal.portalConnectivity
                .collect { isConnected ->
                    viewState = reduceViewState(
                        state = viewState,
                        isConnected = isConnected
                    )

                    sendViewState()
                }
        }
    }

    /**
     * Emits whatever viewState holds at call time, so callers assign viewState first.
     */
    private fun sendViewState() {
        viewStateStream.emitWithContext(viewState, UI)
    }

    private fun handleAction(action: Action) {
        when (action) {
            is Action.Refresh -> parentJob.scope(UI).launch {
                getMapAreas()
            }
            Action.ViewOnlineMap -> {
                // Selects the mission's map and clears the area in both the session and the rows,
                // then attaches the mission as a navigation value. MakeOnlineMapCurrent below does
                // the same without navigating.
                viewState = reduceViewState(
                    state = viewState,
                    currentMapId = mission.mapId,
                    currentMapAreaId = null
                ).copy(
                    viewOnlineMapTransientAction = TransientValue(
                        type = TransientValue.Type.SingleRetrieval,
                        value = mission
                    )
                )

                sendViewState()
            }
            Action.MakeOnlineMapCurrent -> {
                viewState = reduceViewState(
                    state = viewState,
                    currentMapId = mission.mapId,
                    currentMapAreaId = null
                )

                sendViewState()
            }
            is Action.ViewMapArea -> {
                // Passing a null map id makes the session store this area's id as current, and
                // leaves the online row not current.
                viewState = reduceViewState(
                    state = viewState,
                    currentMapId = null,
                    currentMapAreaId = action.item.id
                ).copy(
                    viewOfflineMapAreaTransientAction = TransientValue(
                        type = TransientValue.Type.SingleRetrieval,
                        value = action.item
                    )
                )

                sendViewState()
            }
            is Action.MakeMapAreaCurrent -> {
                viewState = reduceViewState(
                    state = viewState,
                    currentMapId = null,
                    currentMapAreaId = action.item.id
                )

                sendViewState()
            }
            is Action.DownloadAll -> {
                if (!viewState.isOfflineMode)
                    // map is used only for its side effect. checkDownloadMapArea skips areas
                    // already downloading or downloaded, so only available and updatable areas
                    // start a download.
                    viewState.mapItems
                        .filterIsInstance<MapItem.OfflineMap>()
                        .map { item -> checkDownloadMapArea(item.offlineMapArea) }
            }
            is Action.Download -> {
                if (!viewState.isOfflineMode)
                    checkDownloadMapArea(action.item)
            }
            is Action.Update -> {
                if (!viewState.isOfflineMode)
                    checkDownloadMapArea(action.item)
            }
            is Action.RemoveDownloadedFile -> {
                // The local sessionInfo shadows the repository field and is a snapshot read after
                // the delete call. If the removed area was the current map, selection falls back
                // to the online map.
                downloader.deleteDownload(action.item)

                val sessionInfo = sessionInfo.sessionInfo!!
                val currentMapAreaId = sessionInfo.currentOfflineMapAreaId

                if (currentMapAreaId == action.item.id) {
                    viewState = reduceViewState(
                        state = viewState,
                        currentMapId = mission.mapId,
                        currentMapAreaId = null
                    )

                    sendViewState()
                } else {
                    // Re-applies the selection already stored in the session. For example, a
                    // stored map id "m1" with a null area keeps the online row current, and the
                    // rows are rebuilt with the same flags.
                    viewState = reduceViewState(
                        state = viewState,
                        currentMapId = sessionInfo.currentMapId,
                        currentMapAreaId = currentMapAreaId
                    )

                    sendViewState()
                }
            }
            is Action.CancelDownload -> downloader.cancelDownload(action.item)
        }
    }

    /**
     * `isLoading` is set before the request and cleared on both success and failure, so the
     * indicator cannot stay on after an error. It runs on the UI thread, as the database observer
     * that rebuilds `viewState` does; the request runs in NETWORK's context.
     */
    private suspend fun getMapAreas() {
        runCatching {
            viewState = viewState.copy(isLoading = true)
            sendViewState()
        }
            .mapCatching {
                // Only the request runs off the UI context. An exception it throws is caught by
                // mapCatching and reaches onFailure.
                withContext(NETWORK) { networkMediator.getMissionMapAreas(mission.id) }
            }
            .onSuccess {
                viewState = viewState.copy(isLoading = false)
                sendViewState()
            }
            .onFailure { error ->
                viewState = viewState.copy(isLoading = false)
                sendViewState()

                // Called after isLoading has been cleared, so the view has stopped loading before
                // the error is shown.
                MainCoordinator.handleNetworkErrorMessage(error)
            }
    }

    /**
     * Rebuilds every row; the other fields of state are kept. For example, a session with a null
     * map id and area "a2", and areas [a1, a2], gives online false, a1 false, a2 true. Download
     * states are read synchronously from the downloader's current value.
     */
    private fun reduceViewState(
        state: ViewState,
        offlineMapAreas: List<OfflineMapArea>
    ): ViewState {
        val currentMapId = sessionInfo.sessionInfo!!.currentMapId
        val currentMapAreaId = sessionInfo.sessionInfo!!.currentOfflineMapAreaId

        val mapItems: List<MapItem> = listOf(
            MapItem.OnlineMap(
                isCurrentMap = mission.mapId == currentMapId,
                title = mission.title,
                mapId = mission.mapId,
                mission = mission
            )
        ) + offlineMapAreas.map { offlineMapArea ->
            MapItem.OfflineMap(
                isCurrentMap = offlineMapArea.id == currentMapAreaId,
                offlineMapArea = offlineMapArea,
                downloadState = downloader.downloadState(offlineMapArea).value
            )
        }

        return state.copy(
            missionTitle = mission.title,
            mapItems = mapItems
        )
    }

    private fun reduceViewState(
        offlineMapArea: OfflineMapArea,
        downloadState: DownloadState
    ): ViewState {
        // Reads the viewState field rather than taking a state parameter, so the update applies to
        // the latest snapshot.
        val mapItems = viewState.mapItems.map { mapItem ->
            when (mapItem) {
                is MapItem.OnlineMap -> mapItem
                is MapItem.OfflineMap -> {
                    // Items are matched by id; only the download state changes, and the row keeps
                    // the area it holds, which a refresh may have brought up to date.
                    if (mapItem.offlineMapArea.id == offlineMapArea.id)
                        MapItem.OfflineMap(
                            isCurrentMap = mapItem.isCurrentMap,
                            offlineMapArea = mapItem.offlineMapArea,
                            downloadState = downloadState
                        )
                    else
                        mapItem
                }
            }
        }

        return viewState.copy(mapItems = mapItems)
    }

    /**
     * Writes the session first, then recomputes the flags. For example, ViewMapArea on "a2" passes
     * (null, "a2"): the session stores area "a2", the online row becomes false (null never equals
     * its map id), and only the "a2" row becomes true.
     */
    private fun reduceViewState(
        state: ViewState,
        currentMapId: String?,
        currentMapAreaId: String?
    ): ViewState {
        // The session keeps the offline map area only when no online map is selected.
        sessionInfo.update(
            sessionInfo = sessionInfo.sessionInfo!!.copy(
                currentMapId = currentMapId,
                currentOfflineMapAreaId = if (currentMapId == null)
                    currentMapAreaId else null
            )
        )

        val mapItems = state.mapItems.map { mapItem ->
            when (mapItem) {
                is MapItem.OnlineMap -> MapItem.OnlineMap(
                    isCurrentMap = currentMapId == mapItem.mapId,
                    title = mapItem.title,
                    mapId = mapItem.mapId,
                    mission = mapItem.mission
                )

                is MapItem.OfflineMap -> MapItem.OfflineMap(
                    isCurrentMap = currentMapAreaId == mapItem.offlineMapArea.id,
                    offlineMapArea = mapItem.offlineMapArea,
                    downloadState = mapItem.downloadState
                )
            }
        }

        return state.copy(mapItems = mapItems)
    }

    /**
     * For example, isConnected false gives isOfflineMode true, which the download actions check
     * before doing anything.
     */
    private fun reduceViewState(
        state: ViewState,
        isConnected: Boolean
    ) = state.copy(isOfflineMode = !isConnected)

    private fun checkDownloadMapArea(offlineMapArea: OfflineMapArea) {
        // Only DOWNLOAD_AVAILABLE and UPDATE_AVAILABLE start a download. Repeating Download or
        // DownloadAll therefore does not restart an area that is downloading or already
        // downloaded.
        when (downloader.downloadState(offlineMapArea).value) {
            is DownloadState.DOWNLOAD_AVAILABLE, is DownloadState.UPDATE_AVAILABLE ->
                downloader.download(offlineMapArea)
            is DownloadState.DOWNLOADING -> Unit
            is DownloadState.DOWNLOADED -> Unit
        }
    }
}
