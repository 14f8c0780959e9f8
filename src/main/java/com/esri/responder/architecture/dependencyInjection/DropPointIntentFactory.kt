/*
 * Builds a fresh DropPointIntent whenever Koin asks for one. It reads neither the scope nor the
 * parameters, so callers need not pass anything.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.report.dropPoint.DropPointIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DropPointIntentFactory : (Scope, DefinitionParameters) -> MviIntent<DropPointIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<DropPointIntent.Action>
	{
		return DropPointIntent()
	}
}
