/*
 * Builds the members-and-teams MviModel for Koin. The two caller-supplied values come positionally
 * from the definition parameters and four collaborators come from the scope, and all six are
 * passed to a new MembersAndTeamsModel.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.screen.missionOverview.membersAndTeams.MembersAndTeamsIntent
import com.esri.responder.screen.missionOverview.membersAndTeams.MembersAndTeamsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsModelFactory : (Scope, DefinitionParameters) -> MviModel<MembersAndTeamsModel.ViewState, MembersAndTeamsIntent.Action> {

  override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<MembersAndTeamsModel.ViewState, MembersAndTeamsIntent.Action> {
    // Parameter order matters: the mission id must come first and the team id set second.
    val missionId = parameters.component1<String>()
    // The cast checks only that the value is a Set, not that its elements are Strings, so a wrong
    // element type would fail later inside the model rather than here.
    @Suppress("UNCHECKED_CAST") val teamIdsParam = parameters.component2<Set<String>>()

    // Koin throws if any of these four types has no definition in the scope.
    val sessionInfoRepository = scope.get<ResponderSessionInfoRepository>()
    val database = scope.get<ResponderDatabaseMediator>()
    val network = scope.get<ResponderNetworkMediator>()
    val aggregateServer = scope.get<AggregateServerMediator>()

    // The constructor order differs from the resolve order above: session info comes before
    // database here.
    return MembersAndTeamsModel(missionId,
                                teamIdsParam,
                                sessionInfoRepository,
                                database,
                                network,
                                aggregateServer)
  }
}
