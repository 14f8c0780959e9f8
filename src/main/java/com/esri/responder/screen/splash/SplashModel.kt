/*
 * Decides at startup whether the splash screen shows a signed-in status or a sign-in button, and
 * sends the sign-in action to the portal login screen. Nothing runs until observeActions is
 * called, which subscribes to the action flow and, if a stored session exists, reloads that
 * session's portal. With no session, or on any load failure, showSignIn raises the button flag.
 * Each update replaces the private viewState with a copy and then passes it to viewStateStream.
 */
package com.esri.responder.screen.splash

import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.arcgis.OAuthManger
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SplashModel(
    private val oAuthManager: OAuthManger,
    private val sessionDb: ResponderSessionInfoRepository
) : MviModel<SplashModel.ViewState, SplashIntent.Action> {

    data class ViewState(
        val showSignInButton: Boolean = false,
        val showSignedInStatus: TransientValue<Member> = TransientValue()
    ) : MviModel.ViewState

    override var parentJob: ParentJob = ParentJob()
    /**
     * Working copy that every update copies before republishing, so unchanged fields survive each
     * change.
     */
    private var viewState: ViewState = ViewState()
        private set
    override val viewStateStream: MutableStateFlow<ViewState> = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<SplashIntent.Action>) {
        // Actions are collected in a scope built from a child of parentJob, so their lifetime
        // follows parentJob.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        val sessionInfo = sessionDb.sessionInfo
        when {
            sessionInfo != null -> {
                parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                    // runCatching covers exceptions thrown by loadPortal itself, while failures it
                    // reports go to the error callback. Both paths end in showSignIn.
                    runCatching {
                        oAuthManager.loadPortal(sessionInfo.currentPortalUrl, sessionInfo.currentCredentialJson,
                            { portal ->
                                viewState = viewState.copy(
                                    showSignedInStatus = TransientValue(
                                        type = TransientValue.Type.SingleRetrieval, value = sessionInfo.currentUser)
                                )
                                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                            }, {
                                logError(it)
                                showSignIn()
                            })
                    }.onFailure {
                        logError(it)
                        showSignIn()
                    }
                }
            }
            else -> showSignIn()
        }

    }

    private fun showSignIn() {
        viewState = viewState.copy(showSignInButton = true)
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(intent: SplashIntent.Action) {
        when (intent) {
            // SignIn only navigates and leaves the view state unchanged.
            SplashIntent.Action.SignIn -> MainCoordinator.showDestination(Screen.PORTAL_LOGIN)
        }
    }
}
