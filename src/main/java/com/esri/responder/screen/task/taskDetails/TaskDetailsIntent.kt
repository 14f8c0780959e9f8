/*
 * Declares the actions the task details code can emit: adding local files as attachments, removing
 * an attachment, updating a task and submitting a report, all sent through one shared flow.
 */
package com.esri.responder.screen.task.taskDetails

import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class TaskDetailsIntent : MviIntent<TaskDetailsIntent.Action> {

    /**
     * With no replay or buffer, emit suspends until every active collector takes the action, and
     * an action emitted while nothing collects is dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class AddLocalAttachments(val localFilePaths: Set<String>) : Action()
        class RemoveAttachment(val attachment: Attachment) : Action()
        class UpdateTask(val updatedTask: Task) : Action()
        class SubmitReport(val updatedTask: Task) : Action()
    }
}
