/*
 * Keeps the about screen's view state: the current user's full name, read once from the session
 * repository at construction, plus the last action to pass on to the view. Each action that
 * arrives through observeActions replaces the action field with a single-retrieval TransientValue,
 * and sendViewState pushes the new state into viewStateStream, which starts out holding the
 * initial state. Every coroutine runs in a scope whose job comes from parentJob.child().
 */
package com.esri.responder.screen.settings.about

import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.screen.settings.about.AboutIntent.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AboutModel(sessionInfo: ResponderSessionInfoRepository) :
    MviModel<AboutModel.ViewState, Action> {
    data class ViewState(
        val userName: String? = null,
        val action: TransientValue<Action> = TransientValue()
    ) : MviModel.ViewState

    override var parentJob = ParentJob()

    private var viewState: ViewState

    override val viewStateStream: MutableStateFlow<ViewState>

    init {
        // A null anywhere along this chain leaves userName null, which is the ViewState default.
        val userName = sessionInfo.sessionInfo?.currentUser?.fullName

        viewState = ViewState(userName = userName)
        viewStateStream = MutableStateFlow(viewState)
    }

    override fun observeActions(flow: Flow<Action>) {
        // flowOn moves only the upstream of the incoming flow onto the MVI dispatcher;
        // handleAction itself runs on the UI dispatcher.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { action -> handleAction(action) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    private fun sendViewState() {
        CoroutineScope(CoroutineDispatchers.UI + parentJob.child()).launch {
            viewStateStream.emit(viewState)
        }
    }

    private fun handleAction(action: Action) {
        if (action == Action.ProvideFeedback || action == Action.ShowAcknowledgements ||
            action == Action.ShowContributors || action == Action.ShowLicensing) {
            viewState = viewState.copy(
                action = TransientValue(TransientValue.Type.SingleRetrieval, action))
            sendViewState()
        }
    }
}
