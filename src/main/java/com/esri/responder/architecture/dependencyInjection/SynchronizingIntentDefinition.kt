/*
 * Returns a new SynchronizingIntent on every call and ignores both arguments. Its function shape
 * matches a Koin definition, so the object can act as the definition itself.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.syncstatus.synchronizing.SynchronizingIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SynchronizingIntentDefinition
  : (Scope, DefinitionParameters) -> MviIntent<SynchronizingIntent.Action> {

  override fun invoke(scope: Scope,
                      it: DefinitionParameters): MviIntent<SynchronizingIntent.Action> {

    return SynchronizingIntent()
  }
}
