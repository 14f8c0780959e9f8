/*
 * Koin definition that creates a new MissionOverViewContainerIntent on each lookup. It depends on
 * nothing in the scope and ignores any parameters the caller passes.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionOverview.MissionOverViewContainerIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionOverViewContainerIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<MissionOverViewContainerIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<MissionOverViewContainerIntent.Action> {
		return MissionOverViewContainerIntent()
	}
}
