/*
 * Builds the report form model for Koin from four positional caller values plus four dependencies
 * resolved from the scope.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.report.reportForm.ReportFormIntent
import com.esri.responder.screen.report.reportForm.ReportFormModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportFormModelFactory : (Scope, DefinitionParameters) -> MviModel<ReportFormModel.ViewState, ReportFormIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<ReportFormModel.ViewState, ReportFormIntent.Action>
	{
		// Callers must pass missionId, reportFormId, taskId and location in exactly this order,
		// because each componentN reads one fixed position. sessionInfo, db, network and
		// aggregateServer each come from the scope by their declared type.
		return ReportFormModel(
			missionId = parameters.component1(),
			reportFormId = parameters.component2(),
			taskId = parameters.component3(),
			location = parameters.component4(),
			sessionInfo = scope.get(),
			db = scope.get(),
			network = scope.get(),
			aggregateServer = scope.get()
		)
	}
}
