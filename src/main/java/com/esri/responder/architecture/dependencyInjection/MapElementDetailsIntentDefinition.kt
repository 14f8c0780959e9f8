/*
 * Builds a new MapElementDetailsIntent on every call and ignores both arguments. The object's
 * (Scope, DefinitionParameters) shape matches a Koin definition, so it can be passed in place of a
 * definition lambda.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElementDetailsIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapElementDetailsIntentDefinition
  : (Scope, DefinitionParameters) -> MviIntent<MapElementDetailsIntent.Action> {

  override fun invoke(scope: Scope,
                      it: DefinitionParameters): MviIntent<MapElementDetailsIntent.Action> {

    return MapElementDetailsIntent()
  }
}
