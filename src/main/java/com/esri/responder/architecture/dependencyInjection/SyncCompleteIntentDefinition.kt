/*
 * Koin definition function that builds a new SyncCompleteIntent each time it is invoked, typed as
 * an MviIntent over that intent's actions.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.syncstatus.complete.SyncCompleteIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SyncCompleteIntentDefinition : (Scope, DefinitionParameters) -> MviIntent<SyncCompleteIntent.Action> {

    /**
     * The scope and parameters are ignored.
     */
    override fun invoke(scope: Scope, args: DefinitionParameters): MviIntent<SyncCompleteIntent.Action> {
       return SyncCompleteIntent()
    }

}
