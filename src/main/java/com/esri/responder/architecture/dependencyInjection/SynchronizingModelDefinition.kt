/*
 * Creates a SynchronizingModel from the first caller-supplied parameter and the
 * MissionServerMediator registered under the "MissionServer" qualifier, exposed as the generic
 * MviModel.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.screen.syncstatus.synchronizing.SynchronizingIntent
import com.esri.responder.screen.syncstatus.synchronizing.SynchronizingModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SynchronizingModelDefinition
  : (Scope, DefinitionParameters) -> MviModel<SynchronizingModel.ViewState, SynchronizingIntent.Action> {

  override fun invoke(scope: Scope,
                      parameters: DefinitionParameters): MviModel<SynchronizingModel.ViewState, SynchronizingIntent.Action> {

    // The type argument names MissionServerMediator explicitly instead of leaving it to inference.
    // Together with the qualifier, it picks the definition registered as "MissionServer" for that
    // type.
    return SynchronizingModel(parameters.component1(), (scope.get<MissionServerMediator>(named("MissionServer"))))
  }
}
