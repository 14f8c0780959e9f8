package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.report.reportFormList.ReportFormListIntent
import com.esri.responder.screen.report.reportFormList.ReportFormListModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with ReportFormListModel.
 */
internal object ReportFormListModelFactory : (Scope, DefinitionParameters) -> MviModel<ReportFormListModel.ViewState, ReportFormListIntent.Action> {

    /**
     * Passes the product UUID as a factoring parameter.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviModel<ReportFormListModel.ViewState, ReportFormListIntent.Action> {

        // Only the product UUID is read, by position. Extra parameters are ignored, but a
        // non-String in first place fails the cast.
        val (productUUID: String) = params

        // Both scope.get() calls infer their type from the ReportFormListModel constructor and
        // must have matching definitions.
        return ReportFormListModel(productUUID, scope.get(), scope.get())
    }

}
