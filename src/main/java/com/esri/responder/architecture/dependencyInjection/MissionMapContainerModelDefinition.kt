/*
 * Supplies a Koin definition function that builds the MVI model for the mission map container
 * screen. It combines three values passed by the caller with four network and database services
 * resolved from the Koin scope.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.screen.missionMap.MissionMapContainerIntent
import com.esri.responder.screen.missionMap.MissionMapContainerModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** MissionMapContainerModel */
internal object MissionMapContainerModelDefinition : Function2<Scope, DefinitionParameters, MviModel<MissionMapContainerModel.ViewState, MissionMapContainerIntent.Action>> {
    /**
     * The three caller parameters are read by position, so callers must pass them in exactly the
     * order MissionMapContainerModel's constructor declares, with each type inferred from that
     * constructor. The database mediator, network mediator, aggregate server mediator and file
     * transfer mediator are resolved from the scope afterwards. Each of them must be registered
     * where this scope can reach it.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<MissionMapContainerModel.ViewState, MissionMapContainerIntent.Action> =
            MissionMapContainerModel(
                    // Static input parameters
                    parameters.component1(),
                    parameters.component2(),
                    parameters.component3(),
                    // Injected input parameters
                    scope.get<ResponderDatabaseMediator>(),
                    scope.get<ResponderNetworkMediator>(),
                    scope.get<AggregateServerMediator>(),
                    scope.get<ResponderFileTransferMediator>())
}
