/*
 * Returns a new layers tool intent to the dependency injector on every invocation, with no
 * dependencies and no parameters read.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.LayersToolIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object LayersToolIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<LayersToolIntent.Action>> {

    override fun invoke(scope: Scope, it: DefinitionParameters): MviIntent<LayersToolIntent.Action> {
        // No instance is cached, so each request receives a separate intent.
        return LayersToolIntent()
    }
}
