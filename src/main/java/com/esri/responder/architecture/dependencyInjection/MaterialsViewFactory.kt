/*
 * Builds the materials MviFragment for Koin by creating a MaterialsView and attaching the Bundle
 * passed as the first definition parameter as its fragment arguments.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionOverview.missionMaterials.MaterialsIntent
import com.esri.responder.screen.missionOverview.missionMaterials.MaterialsModel
import com.esri.responder.screen.missionOverview.missionMaterials.MaterialsView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsViewFactory : (Scope, DefinitionParameters) -> MviFragment<MaterialsModel.ViewState, MaterialsIntent.Action> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<MaterialsModel.ViewState, MaterialsIntent.Action> {
    // The Bundle must be the first definition parameter, and it is cast to Bundle here.
    val arguments = parameters.component1<Bundle>()

    return MaterialsView().apply {
      // Setting the arguments inside apply on the new instance makes them available before the
      // fragment is attached.
      setArguments(arguments)
    }
  }

}
