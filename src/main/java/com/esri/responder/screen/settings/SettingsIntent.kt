/*
 * Carries the settings screen's sign-out, about and web-help actions as a shared flow.
 */
package com.esri.responder.screen.settings

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class SettingsIntent : MviIntent<SettingsIntent.Action> {

    /**
     * No replay, so an action emitted while nothing collects is not kept.
     */
    override val intentActionStream =
        MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        object SignOut : Action()
        object ShowAbout : Action()
        object ShowWebHelp : Action()
    }
}
