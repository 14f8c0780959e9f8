/*
 * Creates the layers fragment nested under the layers tool for the dependency injector and passes
 * it the Bundle given as the first definition parameter. Nothing is resolved from the scope, so
 * the Bundle is the view's only input from here.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers.LayersIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers.LayersModel
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers.LayersView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object LayersViewFactory : Function2<Scope, DefinitionParameters, MviFragment<LayersModel.ViewState, LayersIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<LayersModel.ViewState, LayersIntent.Action> {
        // The first definition parameter must be present, or the lookup throws.
        val args = parameters.component1<Bundle>()
        // These arguments stay attached to the fragment, so they are still available if Android
        // rebuilds it.
        return LayersView().apply {
            arguments = args
        }
    }
}
