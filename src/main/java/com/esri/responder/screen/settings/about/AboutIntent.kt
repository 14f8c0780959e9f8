/*
 * Holds the stream that carries the about screen's four actions to AboutModel.observeActions.
 */
package com.esri.responder.screen.settings.about

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class AboutIntent : MviIntent<AboutIntent.Action> {
    /**
     * With no replay or buffer, an action emitted while nothing is collecting is dropped.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action {
        object ShowLicensing : Action()
        object ShowContributors : Action()
        object ShowAcknowledgements : Action()
        object ProvideFeedback : Action()
    }
}
