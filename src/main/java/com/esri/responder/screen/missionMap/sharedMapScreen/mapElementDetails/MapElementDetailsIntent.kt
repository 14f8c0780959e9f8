/*
 * Gives this screen its action stream. A default MutableSharedFlow replays nothing, so any action
 * emitted before collection starts is dropped.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails

import com.esri.responder.architecture.mvi.MviIntent

import kotlinx.coroutines.flow.MutableSharedFlow

class MapElementDetailsIntent : MviIntent<MapElementDetailsIntent.Action> {
    override val intentActionStream = MutableSharedFlow<Action>()
    sealed class Action : MviIntent.Action
}
