/*
 * Koin definition that creates a new SettingsIntent on each lookup. It takes nothing from the
 * scope and ignores any definition parameters.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.settings.SettingsIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<SettingsIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<SettingsIntent.Action> {
		return SettingsIntent()
	}
}
