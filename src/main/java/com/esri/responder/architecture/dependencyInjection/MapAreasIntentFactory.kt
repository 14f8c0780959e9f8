/*
 * Koin definition that returns a new MapAreasIntent on every call. It needs nothing from the scope
 * or the parameters, so it can be resolved without extra setup.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionOverview.mapAreas.MapAreasIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapAreasIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<MapAreasIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<MapAreasIntent.Action> {
		return MapAreasIntent()
	}
}
