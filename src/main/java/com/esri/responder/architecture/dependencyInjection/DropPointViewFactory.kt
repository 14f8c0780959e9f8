/*
 * Creates a new DropPointView fragment for Koin and gives it its arguments, which are the only
 * parameter it reads.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.report.dropPoint.DropPointIntent
import com.esri.responder.screen.report.dropPoint.DropPointModel
import com.esri.responder.screen.report.dropPoint.DropPointView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DropPointViewFactory : (Scope, DefinitionParameters) -> MviFragment<DropPointModel.ViewState, DropPointIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<DropPointModel.ViewState, DropPointIntent.Action>
	{
		return DropPointView().apply {
			// The first parameter becomes the fragment's arguments Bundle, so the caller must pass
			// it first. Android keeps these arguments when it recreates the fragment.
			arguments = parameters.component1()
		}
	}
}
