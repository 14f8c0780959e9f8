/*
 * Holds the legend screen's view state, which is built once from the mission's title, and pushes
 * it to the view through a state flow. Actions from the intent are collected on a scope tied to
 * parentJob and passed to handle, which ignores every one.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend

import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.mvi.MviModel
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


class LegendModel internal constructor(missionId: String, private val db: ResponderDatabaseMediator) :
    MviModel<LegendModel.ViewState, LegendIntent.Action> {

    data class ViewState(val missionTitle: String) : MviModel.ViewState

    data class Info(val layer: Layer, val legendInfo: List<LegendInfo>)

    override var parentJob = ParentJob()

    /**
     * Reads the mission title when the model is constructed, so a missing mission makes the !!
     * throw and no model is created for that id. Each reassignment re-emits the state through
     * sendViewState.
     */
    private var viewState: ViewState by Delegates.observable(
        ViewState(
            db.missionDao.getById(missionId)!!.title
        )
    ) { _, _, _ -> sendViewState() }
    override val viewStateStream = MutableStateFlow(viewState)

    /**
     * Collection runs in a scope built from the UI dispatcher and a child of parentJob, so
     * cancelling parentJob stops it.
     */
    override fun observeActions(flow: Flow<LegendIntent.Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { action -> action.handle() }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    private fun LegendIntent.Action.handle() {
        when (this) {
            else -> Unit
        }
    }

    internal fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }
}
