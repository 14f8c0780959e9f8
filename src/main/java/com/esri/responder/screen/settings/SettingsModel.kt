/*
 * Holds the settings screen's state, which is the signed-in member plus a pending one-shot action,
 * and turns incoming actions into new states. The view sends actions through observeActions. The
 * sign-out, about and web-help actions are stored in the state as a SingleRetrieval TransientValue
 * and emitted on viewStateStream, so the view's render can act on them. Coroutines run in scopes
 * built from parentJob.
 */
package com.esri.responder.screen.settings

import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SettingsModel(sessionInfo: ResponderSessionInfoRepository) : MviModel<SettingsModel.ViewState, SettingsIntent.Action> {
    override var parentJob = ParentJob()

    data class ViewState(val currentUser: Member, val action: TransientValue<SettingsIntent.Action> = TransientValue()) : MviModel.ViewState

    override fun observeActions(flow: Flow<SettingsIntent.Action>) {
        // flowOn moves only the upstream (producing the actions) to the MVI dispatcher.
        // handleAction itself runs in the launchIn scope on the UI dispatcher, under a child of
        // parentJob.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { action ->
                handleAction(action)
            }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // Pushes the stored state once collection has been wired up.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            viewStateStream.emit(viewState)
        }
    }

    private suspend fun handleAction(action: SettingsIntent.Action) {
        when (action) {
            is SettingsIntent.Action.SignOut, is SettingsIntent.Action.ShowAbout, is SettingsIntent.Action.ShowWebHelp -> {
                // copy keeps currentUser and replaces only the pending action.
                viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval, action))
                viewStateStream.emit(viewState)
            }
            else -> {

            }
        }
    }

    /**
     * Built at construction, so sessionInfo must already be set then; a null value makes the !!
     * throw.
     */
    override val viewStateStream = MutableStateFlow<SettingsModel.ViewState>(
        ViewState(
        currentUser = sessionInfo.sessionInfo!!.currentUser
    ))
    /**
     * Must stay below viewStateStream, because property initializers run in declaration order and
     * this one reads viewStateStream.value.
     */
    private var viewState = viewStateStream.value
}
