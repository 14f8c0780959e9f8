/*
 * Koin definition that builds a MissionOverviewContainerModel from a String supplied by the
 * caller. It pulls nothing from the scope, so the model's only input is that parameter.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.missionOverview.MissionOverViewContainerIntent
import com.esri.responder.screen.missionOverview.MissionOverviewContainerModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionOverviewContainerModelFactory : Function2<Scope, DefinitionParameters, MviModel<MissionOverviewContainerModel.ViewState, MissionOverViewContainerIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviModel<MissionOverviewContainerModel.ViewState, MissionOverViewContainerIntent.Action> {
		// The first definition parameter must be a String. It is passed unchanged to the model, so
		// lookups that omit it fail here.
		val missionSubject = params.component1<String>()
		return MissionOverviewContainerModel(missionSubject)
	}
}
