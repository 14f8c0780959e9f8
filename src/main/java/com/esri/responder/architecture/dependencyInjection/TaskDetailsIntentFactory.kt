package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.task.taskDetails.TaskDetailsIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with TaskDetailsIntent.
 */
internal object TaskDetailsIntentFactory :
    (Scope, DefinitionParameters) -> MviIntent<TaskDetailsIntent.Action> {

    /**
     * Creates a new intent; the factoring parameters are not used.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<TaskDetailsIntent.Action> {

        // The intent is created empty on each call. Scope and parameters play no part.
        return TaskDetailsIntent()
    }

}
