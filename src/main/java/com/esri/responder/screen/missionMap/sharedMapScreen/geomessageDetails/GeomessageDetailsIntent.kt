/*
 * Defines the single user action this screen can raise, which is a request to show the message's
 * sender, and the shared flow that carries it.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.geomessageDetails

import com.esri.responder.architecture.mvi.MviIntent

import kotlinx.coroutines.flow.MutableSharedFlow

class GeomessageDetailsIntent : MviIntent<GeomessageDetailsIntent.Action> {

    sealed class Action : MviIntent.Action {
        object MessageSender : Action()
    }

    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()
}
