/*
 * Returns a new ReportDetailsIntent on every call and ignores both arguments. Its function shape
 * matches a Koin definition, so the object can act as the definition itself.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.report.reportDetails.ReportDetailsIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportDetailsIntentDefinition
  : (Scope, DefinitionParameters) -> MviIntent<ReportDetailsIntent.Action> {

  override fun invoke(scope: Scope,
                      it: DefinitionParameters): MviIntent<ReportDetailsIntent.Action> {

    return ReportDetailsIntent()
  }
}
