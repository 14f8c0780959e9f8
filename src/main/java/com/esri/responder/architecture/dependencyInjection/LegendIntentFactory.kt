/*
 * Supplies Koin with a new LegendIntent on every call. The scope and parameters are unused, so
 * nothing needs to be passed when resolving it.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend.LegendIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LegendIntentFactory : (Scope, DefinitionParameters) -> MviIntent<LegendIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<LegendIntent.Action>
	{
		return LegendIntent()
	}
}
