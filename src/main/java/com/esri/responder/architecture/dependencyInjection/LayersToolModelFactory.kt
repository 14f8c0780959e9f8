/*
 * Builds the layers tool model from a mission id given as the first definition parameter and the
 * database mediator resolved from the scope. The mission id is passed to the model unchanged.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.LayersToolIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.LayersToolModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object LayersToolModelFactory : Function2<Scope, DefinitionParameters, MviModel<LayersToolModel.ViewState, LayersToolIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<LayersToolModel.ViewState, LayersToolIntent.Action> {
        // The caller must pass the mission id as the first parameter, or resolution throws.
        val missionId = parameters.component1<String>()
        // Resolution throws here if no database mediator is registered in the scope.
        val database = scope.get<ResponderDatabaseMediator>()
        return LayersToolModel(missionId, database)
    }
}
