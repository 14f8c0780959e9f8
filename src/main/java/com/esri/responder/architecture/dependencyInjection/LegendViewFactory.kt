/*
 * Creates a new LegendView fragment for Koin and attaches the caller's arguments to it. No scope
 * dependencies are resolved here.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend.LegendIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend.LegendModel
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend.LegendView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LegendViewFactory : (Scope, DefinitionParameters) -> MviFragment<LegendModel.ViewState, LegendIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<LegendModel.ViewState, LegendIntent.Action>
	{
		return LegendView().apply {
			// The first parameter is assigned as the fragment's arguments Bundle, so it must be
			// passed first. Android keeps these arguments if the fragment is later recreated.
			arguments = parameters.component1()
		}
	}
}
