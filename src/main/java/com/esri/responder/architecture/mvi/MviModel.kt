/*
 * Contract for a model that consumes a flow of actions and exposes its current view state as a
 * state flow.
 */
package com.esri.responder.architecture.mvi

import com.esri.responder.common.coroutine.ParentJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface MviModel<ViewState: MviModel.ViewState, Action: MviIntent.Action> {

    interface ViewState

    var parentJob: ParentJob

    val viewStateStream: StateFlow<ViewState>

    fun observeActions(actions: Flow<Action>)

}
