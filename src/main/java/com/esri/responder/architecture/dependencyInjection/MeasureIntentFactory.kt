/*
 * Hands the dependency injector a new measure intent on each invocation and ignores the scope and
 * the parameters.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object MeasureIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<MeasureIntent.Action>> {

    override fun invoke(scope: Scope, it: DefinitionParameters): MviIntent<MeasureIntent.Action> {
        // Every resolution creates its own intent instead of sharing one.
        return MeasureIntent()
    }
}
