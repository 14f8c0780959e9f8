/*
 * Holds the stream of user actions for the layers tool, which the model collects; its only action
 * is DoSomething.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

internal class LayersToolIntent : MviIntent<LayersToolIntent.Action> {

    sealed class Action : MviIntent.Action {
        class DoSomething : Action()
    }

    override val intentActionStream = MutableSharedFlow<Action>()
}
