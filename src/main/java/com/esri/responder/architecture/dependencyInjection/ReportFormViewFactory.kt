/*
 * Creates a new ReportFormView fragment for Koin and hands it the caller's arguments, the only
 * parameter it reads.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.report.reportForm.ReportFormIntent
import com.esri.responder.screen.report.reportForm.ReportFormModel
import com.esri.responder.screen.report.reportForm.ReportFormView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportFormViewFactory : (Scope, DefinitionParameters) -> MviFragment<ReportFormModel.ViewState, ReportFormIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<ReportFormModel.ViewState, ReportFormIntent.Action>
	{
		return ReportFormView().apply {
			// The first parameter becomes the fragment's arguments Bundle, so it must be passed
			// first. Android keeps these arguments when it recreates the fragment.
			arguments = parameters.component1()
		}
	}
}
