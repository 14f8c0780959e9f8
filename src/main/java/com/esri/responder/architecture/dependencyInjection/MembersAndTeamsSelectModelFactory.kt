/*
 * Builds the members-and-teams selection MviModel for Koin. It takes a mission id and a
 * SelectButtonType positionally from the definition parameters, resolves database, network and
 * aggregate server mediators from the scope, and passes all five to a new
 * MembersAndTeamsSelectModel.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectIntent
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsSelectModelFactory: (Scope, DefinitionParameters) ->
MviModel<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters):
            MviModel<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> {
        // The mission id must be the first parameter and the button type the second; a different
        // order fails the cast.
        val missionId = parameters.component1<String>()
        val selectButtonType = parameters.component2<MembersAndTeamsSelectModel.SelectButtonType>()

        // Unlike the members-and-teams model, no session info repository is resolved here.
        val database = scope.get<ResponderDatabaseMediator>()
        val network = scope.get<ResponderNetworkMediator>()
        val aggregateServer = scope.get<AggregateServerMediator>()

        // Arguments follow the constructor's positional order: the two parameters first, then the
        // three mediators.
        return MembersAndTeamsSelectModel(missionId,
                selectButtonType,
                database,
                network,
                aggregateServer)
    }
}
