/*
 * Creates the layers tool fragment for the dependency injector and stores the caller's Bundle,
 * taken from the first definition parameter, as its arguments. The scope is left unused, so the
 * view receives its inputs only through that Bundle.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.LayersToolIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.LayersToolModel
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.LayersToolView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object LayersToolViewFactory : Function2<Scope, DefinitionParameters, MviFragment<LayersToolModel.ViewState, LayersToolIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<LayersToolModel.ViewState, LayersToolIntent.Action> {
        // Resolution fails if no parameter was passed at the first position.
        val args = parameters.component1<Bundle>()
        return LayersToolView().apply {
            // Assigning arguments before attachment lets the fragment read them and lets Android
            // restore them after recreation.
            arguments = args
        }
    }
}
