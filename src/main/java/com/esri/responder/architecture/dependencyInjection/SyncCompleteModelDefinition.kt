/*
 * Builds a SyncCompleteModel from the first caller-supplied parameter and a scope dependency
 * chosen by the "MissionServer" qualifier, exposed as the generic MviModel.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.syncstatus.complete.SyncCompleteIntent
import com.esri.responder.screen.syncstatus.complete.SyncCompleteModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SyncCompleteModelDefinition
  : (Scope, DefinitionParameters) -> MviModel<SyncCompleteModel.ViewState, SyncCompleteIntent.Action> {

  override fun invoke(scope: Scope,
                      parameters: DefinitionParameters): MviModel<SyncCompleteModel.ViewState, SyncCompleteIntent.Action> {

    // The named qualifier selects the definition registered under "MissionServer". An unqualified
    // lookup of the same type would not match that definition.
    return SyncCompleteModel(parameters.component1(),
                             scope.get(named("MissionServer")))
  }
}
