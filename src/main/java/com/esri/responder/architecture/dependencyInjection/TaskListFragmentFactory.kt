package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.task.taskList.TaskListIntent
import com.esri.responder.screen.task.taskList.TaskListModel
import com.esri.responder.screen.task.taskList.TaskListView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with TaskListView.
 */
internal object TaskListFragmentFactory : (Scope, DefinitionParameters) -> MviFragment<TaskListModel.ViewState, TaskListIntent.Action> {

    /**
     * Passes the screen arguments bundle as a factoring parameter.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviFragment<TaskListModel.ViewState, TaskListIntent.Action> {

        // Only the first parameter is read, and it is cast to Bundle. A caller passing anything
        // else first fails when the dependency is resolved.
        val (screenArguments: Bundle) = params

        // A new fragment is built on every resolution, and its arguments come only from the
        // supplied bundle.
        return TaskListView().apply {
            arguments = screenArguments
        }
    }
}
