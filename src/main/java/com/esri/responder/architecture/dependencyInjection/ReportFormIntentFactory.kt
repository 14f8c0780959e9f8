/*
 * Supplies Koin with a new ReportFormIntent on every call. Neither the scope nor the parameters
 * are read.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.report.reportForm.ReportFormIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportFormIntentFactory : (Scope, DefinitionParameters) -> MviIntent<ReportFormIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<ReportFormIntent.Action>
	{
		return ReportFormIntent()
	}
}
