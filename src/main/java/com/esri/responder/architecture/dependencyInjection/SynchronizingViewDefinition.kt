/*
 * Produces a new SynchronizingView, typed as a dialog fragment, and attaches the caller's Bundle
 * as its arguments so the dialog reads its setup from there.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.screen.syncstatus.synchronizing.SynchronizingIntent
import com.esri.responder.screen.syncstatus.synchronizing.SynchronizingModel
import com.esri.responder.screen.syncstatus.synchronizing.SynchronizingView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SynchronizingViewDefinition
  : (Scope, DefinitionParameters) -> MviDialogFragment<SynchronizingModel.ViewState, SynchronizingIntent.Action> {

  override fun invoke(scope: Scope,
                      parameters: DefinitionParameters): MviDialogFragment<SynchronizingModel.ViewState, SynchronizingIntent.Action> {

    // Destructuring takes the first definition parameter as a Bundle. Callers must pass a Bundle
    // in that position.
    val (args: Bundle) = parameters
    return SynchronizingView().apply {
      // The arguments are set before the dialog is returned, so they stay attached when Android
      // recreates the fragment.
      arguments = args
    }
  }
}
