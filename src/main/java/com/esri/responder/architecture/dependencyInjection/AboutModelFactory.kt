/*
 * Koin definition that builds an AboutModel for the about screen. Its one constructor argument
 * comes from scope.get(), whose type Kotlin infers from that constructor, so the scope must hold a
 * binding of that type.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.settings.about.AboutIntent
import com.esri.responder.screen.settings.about.AboutModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AboutModelFactory : Function2<Scope, DefinitionParameters, MviModel<AboutModel.ViewState, AboutIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviModel<AboutModel.ViewState, AboutIntent.Action> {
		return AboutModel(scope.get())
	}
}
