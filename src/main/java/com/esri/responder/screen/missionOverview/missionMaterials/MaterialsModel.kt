/*
 * Holds the materials list of the session's current mission as view state and turns user actions
 * into download, cancel, delete, view and refresh calls. The state is first built synchronously
 * from the database. Once observeActions is called, three kinds of UI-dispatcher collectors keep
 * it current: portal connectivity, the mission's material list from the database, and one
 * download-state stream per material. Each change replaces viewState with a modified copy and
 * emits it through viewStateStream.
 */
package com.esri.responder.screen.missionOverview.missionMaterials

import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MaterialsModel(
    val db: ResponderDatabaseMediator,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val api: ResponderNetworkMediator,
    fileDownloadMediator: ResponderFileTransferMediator
) : MviModel<MaterialsModel.ViewState, MaterialsIntent.Action> {
    data class ViewState(
        val mission: Mission,
        val materialStateList: List<MaterialItemState>,
        val isRefreshing: Boolean,
        val isOfflineMode: Boolean,
        val displayFilePath: TransientValue<String>
    ) : MviModel.ViewState

    data class MaterialItemState(
        val material: Material,
        val downloadState: DownloadState
    )

    override var parentJob = ParentJob()
    /**
     * Both the session info and its current mission id are force-unwrapped, so building this model
     * without a current mission throws a NullPointerException.
     */
    private val missionId = sessionInfo.sessionInfo!!.currentMissionId!!
    private val downloader = fileDownloadMediator.materialFileDownloader
    /**
     * The mission must exist in the database or construction throws. Items here keep the DAO's
     * order until the first database emission re-sorts them by title. Each download state is the
     * downloader's current value at that moment. Offline mode starts true until connectivity first
     * emits.
     */
    private var viewState: ViewState = db.missionDao.getById(missionId)!!
        .run {
            ViewState(
                this,
                db
                .materialDao
                .getAllByMissionId(missionId)
                .map {
                    MaterialItemState(it, downloader.downloadState(it).value)
                },
                isRefreshing = false,
                isOfflineMode = true,
                displayFilePath = TransientValue()
            )
        }
    override val viewStateStream = MutableStateFlow<ViewState>(viewState)

    override fun observeActions(flow: Flow<MaterialsIntent.Action>) {
        // flowOn moves only the upstream to the MVI dispatcher, while handleAction itself runs in
        // the collecting scope on the UI dispatcher, as a child of parentJob.
        flow.flowOn(CoroutineDispatchers.MVI).onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        parentJob.scope(CoroutineDispatchers.UI).launch {
            // Connectivity drives offline mode, so each emission both flips isOfflineMode and
            // re-sends the state, on the UI thread as the database stream's updates.
            SyncedPortal.portalConnectivity.collect {
                viewState = viewState.copy(
                    isRefreshing = (it && viewState.isRefreshing),
                    isOfflineMode = !it
                )
                sendViewState()
            }
        }

        // A per-item download observer is started for each material the first time the database
        // stream lists it, so materials that a refresh brought in get live download updates too.
        val followedMaterialIds = mutableSetOf<String>()
        parentJob.scope(CoroutineDispatchers.UI).launch {
            db.materialDao.getAllByMissionIdObservable(missionId).collect {
                // The full list is reduced first, so that an entry exists for every material
                // before its download observer can update it.
                viewState = reduceState(it)
                sendViewState()
                // Set.add returns false for ids already present, so this filter keeps only ids
                // seen for the first time and no material gets two observers. An observer keeps
                // running after its material leaves the list, and its updates then match no entry.
                it.filter { material -> followedMaterialIds.add(material.id) }.forEach { material ->
                    parentJob.scope(CoroutineDispatchers.UI).launch {
                        downloader.downloadState(material).collect { state ->
                            reduceState(material, state)
                        }
                    }
                }
            }
        }
    }

    private fun sendViewState() {
        // Each emission runs in its own child coroutine of parentJob, so emissions stop once
        // parentJob is cancelled.
        CoroutineScope(CoroutineDispatchers.UI + parentJob.child())
            .launch { viewStateStream.emit(viewState) }
    }

    private fun handleAction(intent: MaterialsIntent.Action) {
        // DownloadAll reads the current list and starts only entries whose state equals
        // DOWNLOAD_AVAILABLE(). Entries that are downloading, downloaded or have an update are
        // left alone.
        when (intent) {
            is MaterialsIntent.Action.DownloadAll -> viewState.materialStateList
                .filter { it.downloadState == DownloadState.DOWNLOAD_AVAILABLE() }
                .forEach { downloader.download(it.material) }

            is MaterialsIntent.Action.Download -> downloader.download(intent.item)
            is MaterialsIntent.Action.Update -> downloader.download(intent.item)
            is MaterialsIntent.Action.CancelDownload -> downloader.cancelDownload(intent.item)
            is MaterialsIntent.Action.Delete -> {
                // Delete acts only when the material is in the current list and its state is
                // UPDATE_AVAILABLE or DOWNLOADED. Any other state, or an unknown id, does nothing.
                val item = viewState.materialStateList.firstOrNull { intent.item.id == it.material.id }
                if (item != null) {
                    when (item.downloadState) {
                        is DownloadState.UPDATE_AVAILABLE, is DownloadState.DOWNLOADED -> {
                            downloader.deleteDownload(intent.item)
                        }
                        else -> Unit
                    }
                }
            }
            is MaterialsIntent.Action.Refresh -> checkForUpdates()
            is MaterialsIntent.Action.ViewItem -> {
                // Both states that carry a local file publish its path as a SingleRetrieval
                // transient value. Any other state leaves displayFilePath unchanged.
                val item = viewState.materialStateList.firstOrNull { intent.item.id == it.material.id }
                if (item != null) {
                    when (item.downloadState) {
                        is DownloadState.UPDATE_AVAILABLE -> {
                            viewState = viewState.copy(
                                displayFilePath = TransientValue(TransientValue.Type.SingleRetrieval, item.downloadState.filePath)
                            )
                            sendViewState()
                        }
                        is DownloadState.DOWNLOADED -> {
                            viewState = viewState.copy(
                                displayFilePath = TransientValue(TransientValue.Type.SingleRetrieval, item.downloadState.filePath)
                            )
                            sendViewState()
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    private fun checkForUpdates() {
        CoroutineScope(CoroutineDispatchers.NETWORK + parentJob.child())
            .launch {
                // The isRefreshing update runs inside runCatching too, so anything thrown before
                // or during the network call takes the failure branch.
                val result = kotlin.runCatching {
                    viewState = viewState.copy(isRefreshing = true)
                    sendViewState()
                    api.getMissionMaterials(missionId)
                }
                result.onSuccess {
                    viewState = viewState.copy(isRefreshing = false)
                    sendViewState()
                }
                // On failure the spinner is cleared first, then the exception is passed to
                // MainCoordinator for its network error message. Exactly one of the two branches
                // runs for each refresh.
                val exception = result.exceptionOrNull()
                if (exception != null) {
                    viewState = viewState.copy(isRefreshing = false)
                    sendViewState()
                    MainCoordinator.handleNetworkErrorMessage(exception)
                }
            }
    }

    /**
     * Replaces the whole list, sorted by title. Each download state is read again as the
     * downloader's current value rather than taken from the previous entries.
     */
    private fun reduceState(materials: List<Material>) = viewState.copy(
        materialStateList = materials
            .sortedBy { it.title }
            .map { MaterialItemState(it, downloader.downloadState(it).value) }
    )

    /**
     * Replaces only the download state of the entry whose id matches, so a download update for a
     * material no longer in the list changes nothing. The entry keeps the material it holds, which
     * the database's list may have brought up to date.
     */
    private fun reduceState(material: Material, downloadState: DownloadState) {
        viewState = viewState.copy(
            materialStateList = viewState.materialStateList.map {
                if (it.material.id == material.id) {
                    MaterialItemState(it.material, downloadState)
                } else it
            }
        )
        // Each per-material update emits a full view state, so concurrent downloads produce one
        // emission per state change.
        sendViewState()
    }
}
