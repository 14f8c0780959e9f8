/*
 * Keeps the drop-point screen's state and turns each incoming action into a new ViewState. Actions
 * are collected in a UI-dispatched scope tied to a child of parentJob. Each assignment to
 * viewState fires the observable delegate, which emits the new state to viewStateStream on the UI
 * dispatcher. Every action is echoed back as a single-retrieval TransientValue so the view can
 * react to it once.
 */
package com.esri.responder.screen.report.dropPoint

import com.esri.arcgisruntime.geometry.Point
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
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

class DropPointModel(
    private val missionId: String,
    private val reportFormId: String,
    private val db: ResponderDatabaseMediator
) : MviModel<DropPointModel.ViewState, DropPointIntent.Action> {

    /**
     * Reads the mission title from the database at construction; the !! throws if no mission
     * matches missionId.
     */
    private var viewState : ViewState by Delegates.observable(ViewState(db.missionDao.getById(missionId)!!.title)) { _, old, new -> sendViewState()}

    override var parentJob: ParentJob = ParentJob()
    /**
     * Declared after viewState, so it is seeded with the already-built initial state.
     */
    override val viewStateStream: MutableStateFlow<ViewState> = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<DropPointIntent.Action>) {
        // flowOn affects only the upstream flow; handleAction itself runs in the scope passed to
        // launchIn.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { a->handleAction(a)
            }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

    }

    data class ViewState(
        val missionTitle : String,
        val point: Point? = null,
        val action: TransientValue<DropPointIntent.Action> = TransientValue()
    ) : MviModel.ViewState


    internal fun sendViewState() {
        emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(intent: DropPointIntent.Action) {
        when (intent) {
            is DropPointIntent.Action.ReturnResult -> {
                // The stored point is left unchanged; the action is only forwarded to the view.
                viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval,DropPointIntent.Action.ReturnResult(intent.point)))
            }
            is DropPointIntent.Action.DropPoint -> {
                viewState = viewState.copy(point = intent.point, action = TransientValue(TransientValue.Type.SingleRetrieval,DropPointIntent.Action.DropPoint(intent.point)))
            }
            is DropPointIntent.Action.DeletePoint -> {
                viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval,DropPointIntent.Action.DeletePoint()))
            }
        }
    }

}
