/*
 * Drives the portal login screen as an MVI model. Actions arrive through observeActions, and each
 * one either removes a URL from the recent-portal repository or checks and loads a portal. Loading
 * runs on the network dispatcher as a chain of checks (URL format, server reachability, portal
 * version) before the OAuth manager loads the portal. Each step writes a new copy of the single
 * viewState variable, and sendViewState pushes it into viewStateStream. Failures become
 * PortalUrlError values that are shown through isError.
 */
package com.esri.responder.screen.portalLogin

import android.webkit.URLUtil
import com.esri.arcgisruntime.io.RequestConfiguration
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.responder.architecture.database.entity.common.PortalUrlRepository
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.arcgis.OAuthManger
import com.esri.responder.architecture.network.arcgis.impl.OAuthMangerImpl
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.load
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

class PortalLoginModel(
    private val portalUrlRepository: PortalUrlRepository
) : MviModel<PortalLoginModel.ViewState, PortalLoginIntent.Action> {

    override var parentJob = ParentJob()

    /**
     * recentPortals is copied from the repository once, at construction. No handler here rebuilds
     * it afterwards.
     */
    private var viewState = ViewState(recentPortals = portalUrlRepository.recentPortalUrls.toList(), isLoggedIn = false)

    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<PortalLoginIntent.Action>) {
        // flowOn moves only the upstream action production to the MVI dispatcher. The onEach
        // handler runs in the collecting scope, which uses the UI dispatcher.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { action ->
                handleAction(action)
            }
            .launchIn(
                CoroutineScope(CoroutineDispatchers.UI + parentJob.child())
            )
    }

    data class ViewState(
        val recentPortals: List<String>,
        val isLoggedIn: Boolean,
        val isLoading: Boolean = false,
        val isError: Throwable? = null
    ) : MviModel.ViewState

    private fun handleAction(action: PortalLoginIntent.Action) {
        when (action) {
            is PortalLoginIntent.Action.ContinueUrl -> {
                loadPortal(action.portalUrl)
            }
            is PortalLoginIntent.Action.RemoveUrl -> {
                portalUrlRepository.removePortalUrl(action.portalUrl)
            }
        }
    }

    private fun loadPortal(portalUrl: String) {
        // Each ContinueUrl starts its own coroutine, so two quick submissions run two chains that
        // both write viewState.
        CoroutineScope(CoroutineDispatchers.NETWORK + parentJob.child()).launch {
            //Start to load
            viewState = viewState.copy(isLoading = true)
            sendViewState()
            //check information
            runCatching {
                // Each mapCatching runs only if the step before it succeeded. The first exception
                // skips the rest and reaches onFailure. For example, "portal" without a scheme
                // fails here with InvalidUrl, and the screen shows isLoading false with that
                // error.
                checkUrl(portalUrl)
            }.mapCatching {
                if (SystemUtils.hasUrlConnection(portalUrl).not()) throw PortalUrlError.NoServerConnection()
            }.mapCatching {
                if (tryCheckSupportedPortal(portalUrl).not()) {
                    throw PortalUrlError.UnSupportedPortalVersion()
                }
            }.mapCatching {
                // onFailure maps UnsupportedPortalException to UnSupportedPortalVersion and keeps
                // its message. Any other failure becomes PortalLoadError, so errors from this
                // callback are always PortalUrlError values.
                KoinJavaComponent.get(OAuthManger::class.java).loadPortal(
                    portalUrl = portalUrl,
                    onSuccess = {
                        viewState = viewState.copy(
                            isLoggedIn = true,
                            isError = null,
                            isLoading = false
                        )
                        sendViewState()
                    },
                    onFailure = { throwable ->
                        handlePortalError((throwable as? OAuthMangerImpl.UnsupportedPortalException)?.let {
                            PortalUrlError.UnSupportedPortalVersion(message = it.message)
                        } ?: PortalUrlError.PortalLoadError())
                    }
                )
            }.onSuccess {
                // This runs when the loadPortal call returns without throwing, separately from its
                // onSuccess and onFailure callbacks.
                portalUrlRepository.savePortalUrl(portalUrl)
            }.onFailure { throwable ->
                handlePortalError(throwable)
            }
        }
    }

    /**
     * The method either throws InvalidUrl or returns true. The chain ignores the returned value.
     */
    private fun checkUrl(portalUrl: String): Boolean {
        if (URLUtil.isValidUrl(portalUrl).not()) throw PortalUrlError.InvalidUrl()
        return true
    }

    // A portal that cannot be loaded or inspected here is let through; only a loaded portal with another version is rejected
    private suspend fun tryCheckSupportedPortal(portalUrl: String): Boolean {
        return try {
            // The second argument false loads the portal without login.
            // The check raises no sign-in: once a sign-in has set the challenge handler, a private
            // portal would otherwise open the sign-in page for the check and again for the sign-in.
            val portal = load(Portal(portalUrl, false).apply {
                requestConfiguration = RequestConfiguration().setIssueAuthenticationChallenge(false)
            })
            // A loaded portal passes only if its currentVersion matches this one string exactly.
            portal.loadStatus == LoadStatus.FAILED_TO_LOAD || JSONObject(portal.portalInfo.toJson()).optString("currentVersion") == "8.4"
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Only PortalUrlError values update the state. Any other throwable is rethrown out of the
     * coroutine, and the state is left unchanged, including isLoading.
     */
    private fun handlePortalError(throwable: Throwable) {
        when (throwable) {
            is PortalUrlError -> {
                viewState = viewState.copy(isLoading = false, isError = throwable)
                sendViewState()
            }
            else -> throw throwable
        }
    }

    private fun sendViewState() {
        // viewState is read when the coroutine runs, not when sendViewState is called, so the
        // latest copy is the one emitted.
        CoroutineScope(CoroutineDispatchers.UI + parentJob.child()).launch {
            this@PortalLoginModel.viewStateStream.emit(viewState)
        }
    }

    /**
     * Each subclass overrides message itself. The base constructor receives no argument, so its
     * own message stays null.
     */
    sealed class PortalUrlError(override val message: String? = null) : Exception() {
        class InvalidUrl(override val message: String? = null) : PortalUrlError()
        class NoServerConnection(override val message: String? = null) : PortalUrlError()
        class PortalLoadError(override val message: String? = null) : PortalUrlError()
        class UnSupportedPortalVersion(override val message: String? = null) : PortalUrlError()
    }
}
