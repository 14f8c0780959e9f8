/*
 * Holds the screen's single action type, PerformAction wrapping a PlaceHolderAction, and the
 * stream that carries these actions.
 */
package com.esri.responder.screen.placeHolder

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class PlaceholderIntent: MviIntent<PlaceholderIntent.Action> {

    sealed class Action: MviIntent.Action {
        class PerformAction(val action: PlaceholderModel.PlaceHolderAction): Action()
    }

    /**
     * With default arguments there is no replay or buffer, so actions emitted while nothing
     * collects are dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()
}
