/*
 * Creates the report form list screen for Koin. A new ReportFormListView takes the caller's Bundle
 * as its arguments and is returned as an MviFragment over that screen's view state and actions.
 * The scope is not used.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.report.reportFormList.ReportFormListIntent
import com.esri.responder.screen.report.reportFormList.ReportFormListModel
import com.esri.responder.screen.report.reportFormList.ReportFormListView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with ReportFormListView.
 */
internal object ReportFormListFragmentFactory : (Scope, DefinitionParameters) -> MviFragment<ReportFormListModel.ViewState, ReportFormListIntent.Action> {

    /**
     * Passes the screen arguments bundle as a factoring parameter.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviFragment<ReportFormListModel.ViewState, ReportFormListIntent.Action> {

        // Parameters are positional, so the Bundle must be the first one given.
        val (screenArguments: Bundle) = params

        return ReportFormListView().apply {
            arguments = screenArguments
        }
    }
}
