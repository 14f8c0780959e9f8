/*
 * Builds the mission details MviModel for Koin from a mission id, taken as the first definition
 * parameter, and the database mediator resolved from the scope.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.missionOverview.details.MissionDetailsIntent
import com.esri.responder.screen.missionOverview.details.MissionDetailsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionDetailsModelFactory : (Scope, DefinitionParameters) -> MviModel<MissionDetailsModel.ViewState, MissionDetailsIntent.Action> {

  override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<MissionDetailsModel.ViewState, MissionDetailsIntent.Action> {
    // The mission id must be passed first, as a String.
    val missionId = parameters.component1<String>()

    val database = scope.get<ResponderDatabaseMediator>()

    // Only the database is injected here; no network or session collaborators are given to this
    // model.
    return MissionDetailsModel(missionId, database)
  }
}
