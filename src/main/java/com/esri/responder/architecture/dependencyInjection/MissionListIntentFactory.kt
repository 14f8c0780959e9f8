/*
 * Koin definition that returns a new MissionListIntent on every call. It takes nothing from the
 * scope and ignores any definition parameters.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionList.MissionListIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionListIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<MissionListIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<MissionListIntent.Action> {
		return MissionListIntent()
	}
}
