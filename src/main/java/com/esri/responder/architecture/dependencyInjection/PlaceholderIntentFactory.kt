/*
 * Supplies the dependency injector with a new placeholder intent on each invocation, and uses
 * neither the scope nor the definition parameters.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.placeHolder.PlaceholderIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PlaceholderIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<PlaceholderIntent.Action>> {
    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): MviIntent<PlaceholderIntent.Action> {
        // A new intent is built on every call, so each resolution gets a separate one.
        return PlaceholderIntent()
    }
}
