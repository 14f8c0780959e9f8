/*
 * Produces a new MapElementDetailsView fragment and attaches the caller's Bundle as its arguments,
 * so the fragment reads its setup from there. The scope is unused.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElementDetailsIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElementDetailsModel
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElementDetailsView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapElementDetailsViewDefinition
  : (Scope, DefinitionParameters) -> MviFragment<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action> {

  override fun invoke(scope: Scope,
                      parameters: DefinitionParameters): MviFragment<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action> {

    // Destructuring takes the first definition parameter and types it as a Bundle. Callers must
    // pass a Bundle in that position.
    val (args: Bundle) = parameters

    return MapElementDetailsView().apply {
      // The arguments are set before the fragment is returned, so Android keeps them when it
      // recreates the fragment.
      arguments = args
    }
  }
}
