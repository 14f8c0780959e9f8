/*
 * Gives the legend screen an intent whose shared flow carries its sealed Action values to whoever
 * collects them.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend

import com.esri.responder.architecture.mvi.MviIntent

import kotlinx.coroutines.flow.MutableSharedFlow

class LegendIntent : MviIntent<LegendIntent.Action> {

    sealed class Action : MviIntent.Action

    override val intentActionStream = MutableSharedFlow<Action>()
}
