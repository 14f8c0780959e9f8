/*
 * Produces a new SyncCompleteView, typed as a dialog fragment rather than a plain fragment, and
 * attaches the caller's Bundle as its arguments. The scope is unused.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.screen.syncstatus.complete.SyncCompleteIntent
import com.esri.responder.screen.syncstatus.complete.SyncCompleteModel
import com.esri.responder.screen.syncstatus.complete.SyncCompleteView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncCompleteViewDefinition
  : (Scope, DefinitionParameters) -> MviDialogFragment<SyncCompleteModel.ViewState, SyncCompleteIntent.Action> {

  override fun invoke(scope: Scope,
                      parameters: DefinitionParameters): MviDialogFragment<SyncCompleteModel.ViewState, SyncCompleteIntent.Action> {

    // Destructuring takes the first definition parameter as a Bundle. Callers must pass a Bundle
    // in that position.
    val (args: Bundle) = parameters

    return SyncCompleteView().apply {
      // The arguments are attached before the dialog is returned, so Android keeps them when it
      // recreates the dialog fragment.
      arguments = args
    }
  }
}
