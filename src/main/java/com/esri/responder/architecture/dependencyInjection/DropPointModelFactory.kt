/*
 * Builds the drop point model for Koin from two caller-supplied values and a database taken from
 * the scope.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.report.dropPoint.DropPointIntent
import com.esri.responder.screen.report.dropPoint.DropPointModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DropPointModelFactory : (Scope, DefinitionParameters) -> MviModel<DropPointModel.ViewState, DropPointIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<DropPointModel.ViewState, DropPointIntent.Action>
	{
		// missionId and reportFormId come from the first and second parametersOf values by
		// position, so callers must pass them in that order. Each value is cast to the type its
		// constructor slot expects.
		return DropPointModel(
			missionId = parameters.component1(),
			reportFormId = parameters.component2(),
			db = scope.get()
		)
	}
}
