/*
 * Supplies a Koin definition function that builds the MVI model for the member details screen. It
 * combines two values passed by the caller with three services resolved from the Koin scope.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.screen.missionOverview.memberDetails.MemberDetailsIntent
import com.esri.responder.screen.missionOverview.memberDetails.MemberDetailsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** MemberDetailsModel */
internal object MemberDetailsModelDefinition : Function2<Scope, DefinitionParameters, MviModel<MemberDetailsModel.ViewState, MemberDetailsIntent.Action>> {
    /**
     * The two caller parameters are taken by position, so callers must pass them in the order
     * MemberDetailsModel's constructor expects, with types inferred from that constructor. The
     * database mediator, session info repository and aggregate server mediator must be registered
     * where this scope can reach them.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<MemberDetailsModel.ViewState, MemberDetailsIntent.Action> =
            MemberDetailsModel(
                    // Static input parameters
                    parameters.component1(),
                    parameters.component2(),
                    // Injected input parameters
                    scope.get<ResponderDatabaseMediator>(),
                    scope.get<ResponderSessionInfoRepository>(),
                    scope.get<AggregateServerMediator>())
}
