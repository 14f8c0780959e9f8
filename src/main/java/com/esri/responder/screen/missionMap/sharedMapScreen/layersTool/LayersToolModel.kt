/*
 * Keeps the layers tool's view state, which is the mission title read from the database, and
 * publishes it on a state flow while incoming actions are collected on the UI dispatcher.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.toast
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class LayersToolModel(missionId: String,
                               private val db: ResponderDatabaseMediator) : MviModel<LayersToolModel.ViewState, LayersToolIntent.Action> {

    data class ViewState(
        val missionTitle: String
    ) : MviModel.ViewState

    override var parentJob = ParentJob()

    /**
     * Loaded once at construction, and the !! throws if the mission id has no row. Each later
     * assignment pushes the new state out through sendViewState.
     */
    private var viewState: ViewState by Delegates.observable(ViewState(db.missionDao.getById(missionId)!!.title)) { _, _, _ ->
        sendViewState()
    }

    /**
     * Declared after viewState, so it starts with the title that is already loaded.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    /**
     * flowOn moves upstream emission to the MVI dispatcher, while onEach runs handleAction in a UI
     * scope tied to parentJob.child().
     */
    override fun observeActions(flow: Flow<LayersToolIntent.Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { action -> handleAction(action) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    private fun handleAction(action: LayersToolIntent.Action) = when (action) {
        is LayersToolIntent.Action.DoSomething -> {
            toast("TODO")
        }
    }

    internal fun sendViewState() {
        emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)
    }
}
