/*
 * Carries user requests from the layers list as actions on a shared flow: zoom, hide or show a
 * layer, or hide or show a sublayer, each action holding its target.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers

import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.responder.architecture.mvi.MviIntent

import kotlinx.coroutines.flow.MutableSharedFlow

class LayersIntent : MviIntent<LayersIntent.Action> {

    /**
     * Default MutableSharedFlow settings mean no replay or buffer, so emit waits for active
     * collectors, and actions emitted with none collecting are lost.
     */
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class ZoomToLayer(val layer: Layer) : Action()
        class HideLayer(val layer: Layer) : Action()
        class ShowLayer(val layer: Layer) : Action()
        class HideSubLayer(val layer: LayerContent) : Action()
        class ShowSubLayer(val layer: LayerContent) : Action()
    }
}
