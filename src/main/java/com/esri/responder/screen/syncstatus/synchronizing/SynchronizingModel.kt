/*
 * Turns mission-server sync progress and incoming ShowSyncComplete actions into a view state that
 * holds one pending action for the view. observeActions starts two coroutines: one collects
 * incoming actions in a UI scope, with upstream emission moved to the MVI dispatcher, and passes
 * them to handleAction. The other collects serverSyncProgress and reacts only to SyncComplete.
 * Both paths only reassign viewState, and the observable delegate then pushes each new state out
 * through viewStateStream.
 */
package com.esri.responder.screen.syncstatus.synchronizing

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
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SynchronizingModel(
    private val missionId: String,
    private val missionServer: MissionServerMediator
) : MviModel<SynchronizingModel.ViewState, SynchronizingIntent.Action> {

    data class ViewState(
        val action: TransientValue<SynchronizingIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    override var parentJob = ParentJob()

    /**
     * Every assignment, even one with an equal copy, fires the callback. Replacing viewState is
     * therefore all a caller needs to do to publish a state.
     */
    private var viewState by Delegates.observable(ViewState()) { _, _, _ -> sendViewState() }
    /**
     * Starts out holding the initial ViewState. Later states reach it through sendViewState.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    /**
     * The action collection is tied to a child of parentJob, so cancelling parentJob ends both
     * coroutines started here.
     */
    override fun observeActions(flow: Flow<SynchronizingIntent.Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // The collection lasts until parentJob is cancelled. States other than SyncComplete fall
        // through to the empty branch and change nothing.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            missionServer.serverSyncProgress.collect { state ->
                when (state) {
                    is SyncState.SyncComplete -> {
                        // Builds the same SingleRetrieval wrapper that handleAction builds. It
                        // uses the missionId given at construction, because SyncState carries no
                        // mission id here.
                        viewState = viewState.copy(
                            action = TransientValue(
                                TransientValue.Type.SingleRetrieval,
                                SynchronizingIntent.Action.ShowSyncComplete(missionId)
                            )
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    private fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(action: SynchronizingIntent.Action) {
        when (action) {
            is SynchronizingIntent.Action.ShowSyncComplete -> {
                // Re-wraps the incoming action unchanged, so a ShowSyncComplete sent through the
                // intent reaches the view by the same state path as one triggered by the server.
                viewState = viewState.copy(
                    action = TransientValue(TransientValue.Type.SingleRetrieval, action)
                )
            }
        }
    }
}
