/*
 * Builds a view state from the MapElement passed to the constructor and exposes it through a
 * StateFlow. observeActions collects the incoming action flow in the parent job's UI scope and
 * hands each action to handleAction. It then sends the current state to the stream on the UI
 * dispatcher. No shown code reassigns the state.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MapElementDetailsModel(element: MapElement) :
    MviModel<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action> {

    override var parentJob = ParentJob()

    private var viewState = ViewState(element)

    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<MapElementDetailsIntent.Action>) {
        // flowOn moves only the upstream action flow onto the MVI dispatcher, while onEach runs in
        // the collecting UI scope.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))
        emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)
    }

    // No actions are defined for this screen, so there is nothing to handle.
    private fun handleAction(intent: MapElementDetailsIntent.Action) {}

    data class ViewState(val mapElement: MapElement) : MviModel.ViewState
}
