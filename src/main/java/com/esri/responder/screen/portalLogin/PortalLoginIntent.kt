/*
 * Declares the two actions for the portal login screen, continuing with a URL or removing one.
 */
package com.esri.responder.screen.portalLogin

import com.esri.responder.architecture.mvi.MviIntent

import kotlinx.coroutines.flow.MutableSharedFlow

class PortalLoginIntent : MviIntent<PortalLoginIntent.Action>{
    sealed class Action : MviIntent.Action {
        class ContinueUrl(val portalUrl: String) : Action()
        class RemoveUrl(val portalUrl: String) : Action()
    }

    /**
     * Has no replay, so an action sent while nothing is collecting is lost.
     */
    override val intentActionStream = MutableSharedFlow<Action>()
}
