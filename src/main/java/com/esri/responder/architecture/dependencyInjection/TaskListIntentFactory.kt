package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.task.taskList.TaskListIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with TaskListIntent.
 */
internal object TaskListIntentFactory :
    (Scope, DefinitionParameters) -> MviIntent<TaskListIntent.Action> {

    /**
     * Creates a new intent; the factoring parameters are not used.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<TaskListIntent.Action> {

        // Neither the scope nor the parameters are read here, so the same definition can be
        // resolved without arguments.
        return TaskListIntent()
    }

}
