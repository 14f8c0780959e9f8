/*
 * Holds the overview state for one mission and keeps it updated. The mission is read from the
 * database when the model is built. Calling observeActions starts collecting UI actions and
 * requests the mission's map areas and materials from the network. Only if both requests succeed
 * does it watch the database and count the items whose download state is UPDATE_AVAILABLE. Each
 * count is copied into the shared viewState and emitted on viewStateStream.
 */
package com.esri.responder.screen.missionOverview

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MissionOverviewContainerModel(missionId: String) : MviModel<MissionOverviewContainerModel.ViewState, MissionOverViewContainerIntent.Action> {

    /**
     * Every coroutine started here runs in a child or scope of this job.
     */
    override var parentJob: ParentJob = ParentJob()

    private val db: ResponderDatabaseMediator = KoinInjector.koin().get()
    private val downloader: ResponderFileTransferMediator = KoinInjector.koin().get()
    private val network: ResponderNetworkMediator = KoinInjector.koin().get()

    /**
     * Initializers run in order, so an unknown id fails here with a NullPointerException before
     * the lookup below runs.
     */
    private val mission = db.missionDao.getById(missionId)!!

    /**
     * The model starts not refreshing, with both update counts at zero.
     */
    private var viewState = db.missionDao.getById(missionId)?.let {
        ViewState(it, false, 0, 0)
    } ?: throw Exception("Mission with id does not exist in database: $missionId")

    override val viewStateStream = MutableStateFlow(viewState)

    data class ViewState(val mission: Mission, val isRefreshing: Boolean, val mapAreasUpdateCount: Int, val resourcesUpdateCount: Int) :
            MviModel.ViewState

    /**
     * The network fetch starts only after action collection is launched, so it runs once per call.
     */
    override fun observeActions(flow: Flow<MissionOverViewContainerIntent.Action>) {
        flow
                .flowOn(CoroutineDispatchers.MVI)
                .onEach {
                    it.let(::handleAction)
                }
                .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        getMapAreasAndMaterials()
    }

    /**
     * Each step runs only if the one before it succeeded. If getMissionMapAreas throws, takeIf
     * gives null, materials are never requested, and the failure is dropped without emitting a
     * state.
     */
    private fun getMapAreasAndMaterials() {
        CoroutineScope(CoroutineDispatchers.NETWORK + parentJob.child()).launch {
            network.runCatching {
                getMissionMapAreas(mission.id)
            }.takeIf{it.isSuccess}?.run {
                network.runCatching {
                    getMissionMaterials(mission.id)
                }
            }?.takeIf{it.isSuccess}?.run {
                updateAndSend()
            }
        }
    }

    private fun updateAndSend() {
        if (!viewState.isRefreshing) {
            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                // collect keeps suspending while the flow emits, so materials are watched in their
                // own coroutine and not after this one.
                db.mapAreaDao.getAllByMissionIdObservable(mission.id).collect {
                    // For example, three map areas with one UPDATE_AVAILABLE give
                    // mapAreasUpdateCount = 1.
                    val updates = it.count {
                        downloader.mapAreaFileDownloader.downloadState(it).value is DownloadState.UPDATE_AVAILABLE
                    }

                    // copy starts from the latest viewState, so it keeps the resources count the
                    // other collector last wrote.
                    viewState = viewState.copy(mapAreasUpdateCount = updates)
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }

            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                db.materialDao.getAllByMissionIdObservable(mission.id).collect {
                    val updates = it.count {
                        downloader.materialFileDownloader.downloadState(it).value is DownloadState.UPDATE_AVAILABLE
                    }

                    viewState = viewState.copy(resourcesUpdateCount = updates)
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }
        }
    }

    /**
     * Every action collected in observeActions arrives here on the UI dispatcher.
     */
    private fun handleAction(action: MissionOverViewContainerIntent.Action) {
    }
}
