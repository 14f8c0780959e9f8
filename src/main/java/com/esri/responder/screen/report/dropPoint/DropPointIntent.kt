/*
 * Defines the actions a drop-point screen can send and a shared flow that carries them; the
 * drop-point model collects these actions.
 */
package com.esri.responder.screen.report.dropPoint

import com.esri.arcgisruntime.geometry.Point
import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class DropPointIntent : MviIntent<DropPointIntent.Action> {

    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class ReturnResult(val point: Point) : Action()
        // Only this action makes the model store its point.
        class DropPoint(val point: Point) : Action()
        class DeletePoint() : Action()
    }
}
