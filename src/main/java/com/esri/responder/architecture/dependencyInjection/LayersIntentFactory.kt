/*
 * Supplies Koin with a new LayersIntent on every call. The scope and parameters are unused, so
 * nothing needs to be passed when resolving it.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers.LayersIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LayersIntentFactory : (Scope, DefinitionParameters) -> MviIntent<LayersIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<LayersIntent.Action>
	{
		return LayersIntent()
	}
}
