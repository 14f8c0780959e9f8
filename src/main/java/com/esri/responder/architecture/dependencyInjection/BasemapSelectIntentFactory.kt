/*
 * Gives the dependency injector a new basemap selection intent whenever it is invoked, and ignores
 * both the scope and the definition parameters.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.basemapSelect.BasemapSelectIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BasemapSelectIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<BasemapSelectIntent.Action>> {

    override fun invoke(scope: Scope, it: DefinitionParameters): MviIntent<BasemapSelectIntent.Action> {
        // A new intent is built on every call and none is reused.
        return BasemapSelectIntent()
    }
}
