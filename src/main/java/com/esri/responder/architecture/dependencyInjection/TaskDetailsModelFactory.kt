package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.task.taskDetails.TaskDetailsIntent
import com.esri.responder.screen.task.taskDetails.TaskDetailsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with TaskDetailsModel.
 */
internal object TaskDetailsModelFactory : (Scope, DefinitionParameters) -> MviModel<TaskDetailsModel.ViewState, TaskDetailsIntent.Action> {

    /**
     * Passes the task UUID and mission reference UUID as factoring parameters.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviModel<TaskDetailsModel.ViewState, TaskDetailsIntent.Action> {

        // The task UUID comes first and the mission reference UUID second. Both are Strings, so
        // reversing them is not caught by the type checks.
        val (taskUUID: String, missionReferenceUUID: String) = params

        // The five scope.get() calls resolve by the constructor's parameter types, in declaration
        // order.
        return TaskDetailsModel(
            taskUUID,
            missionReferenceUUID,
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
