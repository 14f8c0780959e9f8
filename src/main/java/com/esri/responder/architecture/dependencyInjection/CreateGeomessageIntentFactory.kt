/*
 * Supplies the dependency injector with a new geomessage creation intent on each call and uses
 * neither the scope nor any definition parameter.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateGeomessageIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<CreateGeomessageIntent.Action>> {

    override fun invoke(scope: Scope, it: DefinitionParameters): MviIntent<CreateGeomessageIntent.Action> {
        // Each resolution gets its own intent, because none is cached here.
        return CreateGeomessageIntent()
    }
}
