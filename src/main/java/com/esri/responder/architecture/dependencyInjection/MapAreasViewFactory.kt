/*
 * Koin definition that creates the MapAreasView fragment and hands it the Bundle given as the
 * first definition parameter.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionOverview.mapAreas.MapAreasIntent
import com.esri.responder.screen.missionOverview.mapAreas.MapAreasModel
import com.esri.responder.screen.missionOverview.mapAreas.MapAreasView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapAreasViewFactory : Function2<Scope, DefinitionParameters, MviFragment<MapAreasModel.ViewState, MapAreasIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviFragment<MapAreasModel.ViewState, MapAreasIntent.Action> {
		// component1 takes the first parameter and casts it to Bundle, so callers must pass a
		// Bundle in that position.
		val arguments: Bundle = params.component1()
		// The arguments are set right after construction, before the fragment is attached, so the
		// view can read them during its own lifecycle.
		return MapAreasView().apply { this.arguments = arguments }
	}
}
