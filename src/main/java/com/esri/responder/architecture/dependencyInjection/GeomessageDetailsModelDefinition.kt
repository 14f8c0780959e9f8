/*
 * Provides the definition that constructs the geomessage details model. It combines one value the
 * caller passes at resolution time with three shared dependencies already held by the scope. The
 * result is returned as an MviModel whose state and action types match the fragment and intent
 * definitions for the same screen.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.screen.missionMap.sharedMapScreen.geomessageDetails.GeomessageDetailsIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.geomessageDetails.GeomessageDetailsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Function2 lets this object be registered as a definition directly. The declared
 * return type hides GeomessageDetailsModel behind MviModel, so consumers see only its view state
 * and actions.
 */
internal object GeomessageDetailsModelDefinition : Function2<Scope, DefinitionParameters, MviModel<GeomessageDetailsModel.ViewState, GeomessageDetailsIntent.Action>> {
    /**
     * Takes one positional definition parameter as the first constructor argument, then pulls
     * database mediator, network mediator and session repository from the scope. Those three must
     * be registered or resolution fails.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<GeomessageDetailsModel.ViewState, GeomessageDetailsIntent.Action> =
            GeomessageDetailsModel(
                    // Static input parameters
                    parameters.component1(),
                    // Injected input parameters
                    scope.get<ResponderDatabaseMediator>(),
                    scope.get<ResponderNetworkMediator>(),
                    scope.get<ResponderSessionInfoRepository>())
}
