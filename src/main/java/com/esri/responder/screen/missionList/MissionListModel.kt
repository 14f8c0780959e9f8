/*
 * Drives the mission list screen as an MVI model: actions are handled on a UI scope, while a
 * background coroutine fetches missions from the network once and then mirrors the mission DAO's
 * observable list into the view state. Every change copies the immutable ViewState, reassigns it
 * and re-emits it through the state flow on the UI dispatcher. Opening a mission goes ahead
 * directly when the portal is offline. When online, it goes ahead only after a fresh fetch shows
 * the mission is still stored locally; otherwise an inaccessible-mission error is published.
 * Nothing runs until observeActions is called.
 */
package com.esri.responder.screen.missionList

import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MissionListModel(
    internal val db: ResponderDatabaseMediator,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val network: ResponderNetworkMediator
) : MviModel<MissionListModel.ViewState, MissionListIntent.Action> {
    override var parentJob = ParentJob()
    /**
     * The single current state, reassigned from coroutines on the UI, IO and NETWORK dispatchers;
     * every emit sends this latest copy.
     */
    internal var viewState = ViewState(missions = emptyList())
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<MissionListIntent.Action>) {
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))
        // getMissions catches its own failures, so collection of the DAO flow always starts once
        // the first fetch attempt returns, whether it succeeded or not.
        parentJob.scope(CoroutineDispatchers.IO).launch {
            withContext(CoroutineDispatchers.NETWORK) { getMissions() }
            db.missionDao.getAllObservable().collect { missions ->
                viewState = viewState.copy(missions = missions)
                emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)
            }
        }
    }

    private fun handleAction(action: MissionListIntent.Action) {
        when (action) {
            is MissionListIntent.Action.Refresh -> parentJob.scope(CoroutineDispatchers.NETWORK).launch { getMissions() }
            is MissionListIntent.Action.ViewMission -> showMission(action)
        }
    }

    /**
     * A successful fetch holds isLoading true for at least 500 ms. A failed fetch waits 100 ms,
     * then clears the flag, emits, and reports the exception through MainCoordinator.
     */
    internal suspend fun getMissions() {
        runCatching {
            viewState = viewState.copy(isLoading = true)
            emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)
            network.getMissions().also { delay(500) }
        }.onSuccess { missions ->
            viewState = viewState.copy(isLoading = false)
            // Fetch members and teams for every mission before publishing the state
            runCatching {
                for (mission in missions) {
                    // Members and teams are fetched one mission after another, so the loading flag is
                    // cleared in state but not emitted until every call returns; a throw here stops
                    // the remaining fetches and is reported before the final emit.
                    network.getMissionMembers(mission.id)
                    network.getMissionTeams(mission.id)
                }
            }.onFailure { MainCoordinator.handleNetworkErrorMessage(it) }
            emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)
        }.onFailure { ex ->
            delay(100)
            viewState = viewState.copy(isLoading = false)
            emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)
            MainCoordinator.handleNetworkErrorMessage(ex)
        }
    }

    private fun showMission(action: MissionListIntent.Action.ViewMission) {
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            // Offline, the mission is opened from what the caller passed, with no access check.
            if (!SyncedPortal.portalConnectivity.value) {
                viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval, action))
                // Requires a session to exist, since sessionInfo is force-unwrapped before being
                // reduced with the chosen mission.
                sessionInfo.update(sessionInfo.sessionInfo!!.reduce(action.mission))
                emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)
                return@launch
            }
            // The fetched result is discarded and the database is read afterwards; if either step
            // throws, no state is emitted.
            runCatching { network.getMissions(false) }
                .mapCatching { db.missionDao.getAll() }
                .onSuccess { missions ->
                    val missionIdsList = missions.map { it.id }
                    // For example, if the stored ids are [3, 7], opening mission 7 proceeds, while
                    // opening mission 5 publishes InaccessibleMission.
                    if (missionIdsList.contains(action.mission.id)) {
                        viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval, action))
                        sessionInfo.update(sessionInfo.sessionInfo!!.reduce(action.mission))
                        emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)
                    } else {
                        viewState = viewState.copy(isError = MissionListError.InaccessibleMission(action.mission))
                        emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)
                    }
                }
        }
    }

    /**
     * Errors are Exceptions, so they carry an optional message; InaccessibleMission also keeps the
     * mission that was refused.
     */
    sealed class MissionListError(override val message: String? = null) : Exception() {
        class InaccessibleMission(val mission: Mission, override val message: String? = null) : MissionListError()
    }
    /**
     * missions defaults to null, but the model starts with an empty list; action wraps a
     * ViewMission request in a SingleRetrieval TransientValue.
     */
    data class ViewState(
        val missions: List<Mission>? = null,
        val isLoading: Boolean = false,
        val isError: MissionListError? = null,
        val action: TransientValue<MissionListIntent.Action> = TransientValue()
    ) : MviModel.ViewState
}
