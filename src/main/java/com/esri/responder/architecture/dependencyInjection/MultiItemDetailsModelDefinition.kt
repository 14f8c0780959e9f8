/*
 * Builds a MultiItemDetailsModel from two caller-supplied parameters and two collaborators
 * resolved from the Koin scope. The result is typed as the generic MviModel over its view state
 * and actions.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails.MultiItemDetailsIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails.MultiItemDetailsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MultiItemDetailsModelDefinition
  : (Scope, DefinitionParameters) -> MviModel<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action> {

  override fun invoke(scope: Scope,
                      parameters: DefinitionParameters): MviModel<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action> {

    // Order matters here: the first parameter is read as the module id String and the second as
    // SelectedItems. If they are passed in the opposite order, this typed destructuring breaks.
    val (moduleId: String, selectedItems: MultiItemDetailsModel.SelectedItems) = parameters

    return MultiItemDetailsModel(moduleId,
                                 selectedItems,
                                 scope.get(),
                                 scope.get())
  }
}
