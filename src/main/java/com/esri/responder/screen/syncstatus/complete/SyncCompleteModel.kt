/*
 * Holds the state for the sync-complete dialog. It reads the finished sync's item list once, at
 * construction, and turns the ReturnToMission action into a single-retrieval transient value. Any
 * assignment to viewState pushes the new state onto viewStateStream on the UI dispatcher. Actions
 * arrive through observeActions and are collected in a scope tied to parentJob.
 */
package com.esri.responder.screen.syncstatus.complete

import com.esri.responder.architecture.database.entity.common.SyncItem
import com.esri.responder.architecture.database.entity.common.SyncState
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SyncCompleteModel(
    private val missionId: String,
    private val missionServer: MissionServerMediator
): MviModel<SyncCompleteModel.ViewState, SyncCompleteIntent.Action> {
    /**
     * The initial value comes from getSyncState during construction, so the model may only be
     * created once serverSyncProgress holds SyncComplete; otherwise construction throws. The
     * observer does not fire for this initial value, only for later assignments.
     */
    private var viewState by Delegates.observable(getSyncState()) { _, _, _ ->
        sendViewState()
    }
    override var parentJob = ParentJob()

    data class ViewState(
        val syncItems: List<SyncItem>,
        val action: TransientValue<SyncCompleteIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    /**
     * Seeded with the initial state, so collectors receive the item list right away without any
     * action being sent.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    private fun getSyncState(): ViewState {
        val completeState = missionServer.serverSyncProgress.value
        return when (completeState) {
            is SyncState.SyncComplete -> {
                ViewState(completeState.syncedItems)
            }
            else -> { throw IllegalStateException("Sync progress is not complete") }
        }
    }

    /**
     * Collection runs on the UI dispatcher inside a child of parentJob, so cancelling parentJob
     * stops it. flowOn(MVI) affects only the operators upstream of it.
     */
    override fun observeActions(flow: Flow<SyncCompleteIntent.Action>) {
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child())
            )
    }

    private fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    /**
     * The copy keeps the item list and replaces only action, so the view redraws the same rows
     * while it reacts to the action.
     */
    private fun handleAction(action: SyncCompleteIntent.Action) {
        when (action) {
            is SyncCompleteIntent.Action.ReturnToMission -> viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval, action))
        }
    }
}
