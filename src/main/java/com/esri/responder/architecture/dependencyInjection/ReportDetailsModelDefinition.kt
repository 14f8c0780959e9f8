/*
 * Creates a ReportDetailsModel from one caller-supplied parameter and one dependency taken from
 * the Koin scope, exposed as the generic MviModel.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.report.reportDetails.ReportDetailsIntent
import com.esri.responder.screen.report.reportDetails.ReportDetailsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportDetailsModelDefinition
  : (Scope, DefinitionParameters) -> MviModel<ReportDetailsModel.ViewState, ReportDetailsIntent.Action> {

  override fun invoke(scope: Scope,
                      parameters: DefinitionParameters): MviModel<ReportDetailsModel.ViewState, ReportDetailsIntent.Action> {

    // The first definition parameter feeds the first constructor argument. The second comes from
    // the scope, with its type inferred from the constructor.
    return ReportDetailsModel(parameters.component1(),
                              scope.get())
  }
}
