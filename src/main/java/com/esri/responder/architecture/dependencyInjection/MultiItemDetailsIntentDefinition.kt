/*
 * Builds a new MultiItemDetailsIntent on every call and ignores both arguments. The object's
 * (Scope, DefinitionParameters) shape matches a Koin definition, so it can be passed in place of a
 * definition lambda.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails.MultiItemDetailsIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MultiItemDetailsIntentDefinition
  : (Scope, DefinitionParameters) -> MviIntent<MultiItemDetailsIntent.Action> {

  override fun invoke(scope: Scope,
                      it: DefinitionParameters): MviIntent<MultiItemDetailsIntent.Action> {

    return MultiItemDetailsIntent()
  }
}
