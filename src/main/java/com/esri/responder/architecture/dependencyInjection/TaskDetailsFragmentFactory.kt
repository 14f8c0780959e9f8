/*
 * Creates the task details screen for Koin by attaching the caller's Bundle as the arguments of a
 * new TaskDetailsView. The view is returned as an MviFragment over the task details view state and
 * actions.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.task.taskDetails.TaskDetailsIntent
import com.esri.responder.screen.task.taskDetails.TaskDetailsModel
import com.esri.responder.screen.task.taskDetails.TaskDetailsView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with TaskDetailsView.
 */
internal object TaskDetailsFragmentFactory : (Scope, DefinitionParameters) -> MviFragment<TaskDetailsModel.ViewState, TaskDetailsIntent.Action> {

    /**
     * Passes the screen arguments bundle as a factoring parameter.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviFragment<TaskDetailsModel.ViewState, TaskDetailsIntent.Action> {

        val (screenArguments: Bundle) = params

        return TaskDetailsView().apply {
            // Assigned before the fragment is added anywhere; Android keeps arguments when a
            // fragment is recreated.
            arguments = screenArguments
        }
    }
}
