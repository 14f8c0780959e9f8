/*
 * Declares the actions the task list screen emits as MVI intents, published through a shared flow
 * that subscribers collect.
 */
package com.esri.responder.screen.task.taskList

import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.mvi.MviIntent

import kotlinx.coroutines.flow.MutableSharedFlow

class TaskListIntent : MviIntent<TaskListIntent.Action> {

    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class Zoom(val task: Task) : Action()
        class ViewTaskDetails(val task: Task) : Action()
        class MarkAllAsRead() : Action()
    }
}
