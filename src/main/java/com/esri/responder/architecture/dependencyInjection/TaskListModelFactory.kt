package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.task.taskList.TaskListIntent
import com.esri.responder.screen.task.taskList.TaskListModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with TaskListModel.
 */
internal object TaskListModelFactory : (Scope, DefinitionParameters) -> MviModel<TaskListModel.ViewState, TaskListIntent.Action> {

    /**
     * Passes the product UUID as a factoring parameter.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviModel<TaskListModel.ViewState, TaskListIntent.Action> {

        // The product UUID must be the first parameter. Any further parameters are ignored.
        val (productUUID: String) = params

        // The two scope.get() calls are resolved by the constructor's parameter types, so both
        // need definitions in the module.
        return TaskListModel(productUUID, scope.get(), scope.get())
    }

}
