/*
 * Contract for a view that collects a flow of view states, renders each one, performs actions, and
 * reads or updates the host activity's toolbar state.
 */
package com.esri.responder.architecture.mvi

import com.esri.responder.NavigationHostActivity
import kotlinx.coroutines.flow.Flow

interface MviView<ViewState : MviModel.ViewState, Action : MviIntent.Action> {

    fun updateToolbarState(toolbarState: NavigationHostActivity.ToolbarState)

    val toolbarState: NavigationHostActivity.ToolbarState?

    fun observeViewState(viewState: Flow<ViewState>)

    fun render(viewState: ViewState)

    fun performAction(action: Action)

}
