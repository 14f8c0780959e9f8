/*
 * Koin definition that builds a MissionListModel. Each of its three constructor arguments comes
 * from scope.get(), with the type inferred from the constructor, so all three types need bindings
 * in the scope.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.missionList.MissionListIntent
import com.esri.responder.screen.missionList.MissionListModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionListModelFactory : Function2<Scope, DefinitionParameters, MviModel<MissionListModel.ViewState, MissionListIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviModel<MissionListModel.ViewState, MissionListIntent.Action> {
		return MissionListModel(scope.get(), scope.get(), scope.get())
	}
}
