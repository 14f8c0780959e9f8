package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.report.reportFormList.ReportFormListIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with ReportFormListIntent.
 */
internal object ReportFormListIntentFactory :
    (Scope, DefinitionParameters) -> MviIntent<ReportFormListIntent.Action> {

    /**
     * Creates a new intent; the factoring parameters are not used.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<ReportFormListIntent.Action> {

        // Neither the parameters nor the scope are read. Every resolution returns a separate
        // intent.
        return ReportFormListIntent()
    }

}
