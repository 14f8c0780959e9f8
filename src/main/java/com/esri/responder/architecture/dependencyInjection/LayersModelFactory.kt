/*
 * Builds the layers model for Koin, taking the mission id from the caller and the database from
 * the scope.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers.LayersIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers.LayersModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LayersModelFactory : (Scope, DefinitionParameters) -> MviModel<LayersModel.ViewState, LayersIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<LayersModel.ViewState, LayersIntent.Action>
	{
		// missionId is the first parametersOf value, cast to the constructor's type. db is
		// resolved from the scope by the type that slot expects, so a matching definition must be
		// registered.
		return LayersModel(
			missionId = parameters.component1(),
			db = scope.get()
		)
	}
}
