/*
 * Supplies a Koin definition function that builds the MVI intent for the geomessage details
 * screen.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.geomessageDetails.GeomessageDetailsIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** GeomessageDetailsIntent */
internal object GeomessageDetailsIntentDefinition : Function2<Scope, DefinitionParameters, MviIntent<GeomessageDetailsIntent.Action>> {
    /**
     * Ignores both the scope and the parameters, because a fresh GeomessageDetailsIntent needs no
     * dependencies.
     */
    override operator fun invoke(scope: Scope, it: DefinitionParameters): MviIntent<GeomessageDetailsIntent.Action> = GeomessageDetailsIntent()
}
