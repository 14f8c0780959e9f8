/*
 * Creates a MapElementDetailsModel, exposed as the generic MviModel over its view state and
 * actions. Its only input is the first definition parameter, and the Koin scope is never used.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElementDetailsIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElementDetailsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapElementDetailsModelDefinition
  : (Scope, DefinitionParameters) -> MviModel<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action> {

  override fun invoke(scope: Scope,
                      parameters: DefinitionParameters): MviModel<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action> {

    // component1 reads the first parameter supplied at resolution, with its type inferred from the
    // model's constructor. Callers must pass that value first.
    return MapElementDetailsModel(parameters.component1())
  }
}
