/*
 * Builds the legend model for Koin, taking the mission id from the caller and the database from
 * the scope.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend.LegendIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend.LegendModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LegendModelFactory : (Scope, DefinitionParameters) -> MviModel<LegendModel.ViewState, LegendIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<LegendModel.ViewState, LegendIntent.Action>
	{
		// missionId is the first parametersOf value, cast to the constructor's type. db is
		// resolved from the scope by the type that slot expects, so a matching definition must be
		// registered.
		return LegendModel(
			missionId = parameters.component1(),
			db = scope.get()
		)
	}
}
