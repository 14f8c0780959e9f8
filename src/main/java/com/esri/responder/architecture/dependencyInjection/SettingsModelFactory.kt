/*
 * Koin definition that builds a SettingsModel. Its one constructor argument is resolved by
 * scope.get(), with the type inferred from the constructor, so that type must be bound in the
 * scope.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.settings.SettingsIntent
import com.esri.responder.screen.settings.SettingsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsModelFactory : Function2<Scope, DefinitionParameters, MviModel<SettingsModel.ViewState, SettingsIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviModel<SettingsModel.ViewState, SettingsIntent.Action> {
		return SettingsModel(scope.get())
	}
}
