/*
 * Assembles the geomessage creation model from two string definition parameters and four
 * collaborators resolved from the scope. The first parameter is passed through as the mission id.
 * The second is turned into a boolean flag before the constructor call.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object CreateGeomessageModelFactory : Function2<Scope, DefinitionParameters, MviModel<CreateGeomessageModel.ViewState, CreateGeomessageIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<CreateGeomessageModel.ViewState, CreateGeomessageIntent.Action> {
        // Parameters are read by position, so callers must pass the mission id first and the flag
        // text second.
        val missionId = parameters.component1<String>()
        val userId = parameters.component2<String>()
        // Each scope lookup throws if its type is not registered, so all four mediators and
        // repositories must be defined before this model is resolved.
        val database = scope.get<ResponderDatabaseMediator>()
        val aggregateServer = scope.get<AggregateServerMediator>()
        val fileTransferMediator = scope.get<ResponderFileTransferMediator>()
        val responderSessionInfoRepository = scope.get<ResponderSessionInfoRepository>()
        // The second definition parameter carries the flag as text
        val userIsAdmin = userId.toBoolean()
        return CreateGeomessageModel(missionId, database, aggregateServer, fileTransferMediator, responderSessionInfoRepository, userIsAdmin)
    }
}
