/*
 * Produces a new ReportDetailsView fragment and attaches the caller's Bundle as its arguments, so
 * the view gets its setup from there. The scope is unused.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.report.reportDetails.ReportDetailsIntent
import com.esri.responder.screen.report.reportDetails.ReportDetailsModel
import com.esri.responder.screen.report.reportDetails.ReportDetailsView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportDetailsViewDefinition
  : (Scope, DefinitionParameters) -> MviFragment<ReportDetailsModel.ViewState, ReportDetailsIntent.Action> {

  override fun invoke(scope: Scope,
                      parameters: DefinitionParameters): MviFragment<ReportDetailsModel.ViewState, ReportDetailsIntent.Action> {

    // Destructuring takes the first definition parameter as a Bundle. Callers must pass a Bundle
    // in that position.
    val (args: Bundle) = parameters

    return ReportDetailsView().apply {
      // The arguments are set before the fragment is returned, so Android keeps them if it
      // recreates the fragment.
      arguments = args
    }
  }
}
