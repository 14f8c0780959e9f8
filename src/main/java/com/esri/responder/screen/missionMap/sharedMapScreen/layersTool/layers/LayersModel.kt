/*
 * Holds the layers panel state for one mission's map and routes layer actions either into a state
 * update or straight to LayersTool. The state begins with the mission's title read from the
 * database. Each time the state is reassigned, the new value is emitted on the UI dispatcher into
 * viewStateStream. Actions are collected in a scope built on a child of parentJob.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.LayersTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.properties.Delegates

/**
 * The title is read synchronously at construction, and the !! throws NullPointerException when no
 * mission matches missionId.
 */
class LayersModel(
    missionId: String,
    private val db: ResponderDatabaseMediator
) : MviModel<LayersModel.ViewState, LayersIntent.Action> {

    data class ViewState(
        val missionTitle: String,
        val action: TransientValue<LayersIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    // Every new state is pushed to the view state stream.
    private var viewState: ViewState by Delegates.observable(
        ViewState(missionTitle = db.missionDao.getById(missionId)!!.title)
    ) { _, _, _ -> sendViewState() }

    override var parentJob = ParentJob()

    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<LayersIntent.Action>) {
        // flowOn shifts only the upstream emissions to the MVI dispatcher, while handleAction runs
        // on the UI dispatcher of the launch scope.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { action -> handleAction(action) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    private fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(action: LayersIntent.Action) {
        // Only ZoomToLayer changes the state, by wrapping the action as a SingleRetrieval
        // transient value. The four visibility actions call LayersTool directly and emit no new
        // state.
        when (action) {
            is LayersIntent.Action.ZoomToLayer -> viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval, action))
            is LayersIntent.Action.HideLayer -> LayersTool.hideLayer(action.layer)
            is LayersIntent.Action.ShowLayer -> LayersTool.showLayer(action.layer)
            is LayersIntent.Action.HideSubLayer -> LayersTool.hideSubLayer(action.layer)
            is LayersIntent.Action.ShowSubLayer -> LayersTool.showSubLayer(action.layer)
        }
    }

}
