/*
 * Koin definition that creates the MissionDetailsView fragment and attaches the Bundle passed as
 * the first definition parameter as its arguments.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionOverview.details.MissionDetailsIntent
import com.esri.responder.screen.missionOverview.details.MissionDetailsModel
import com.esri.responder.screen.missionOverview.details.MissionDetailsView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionDetailsViewFactory : Function2<Scope, DefinitionParameters, MviFragment<MissionDetailsModel.ViewState, MissionDetailsIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviFragment<MissionDetailsModel.ViewState, MissionDetailsIntent.Action> {
		// The first parameter is cast to Bundle here, so a lookup without a Bundle in that
		// position fails at this point.
		val arguments: Bundle = params.component1()
		// Setting the arguments on the fresh instance, before it is attached, lets the fragment
		// read them from its own lifecycle callbacks.
		return MissionDetailsView().apply { this.arguments = arguments }
	}
}
