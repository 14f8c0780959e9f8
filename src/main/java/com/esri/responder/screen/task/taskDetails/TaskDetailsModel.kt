/*
 * Backs the task details screen. It reads the task row once when built and seeds the state with
 * that task's stored attachments and a placeholder count. observeActions must be called before
 * anything else happens: it routes user actions, collects the task table through reduce, and
 * starts an attachment sync. Every assignment to viewState passes through the observable delegate
 * into viewStateStream, and both UI and NETWORK coroutines write it. Attachments the user picks
 * are kept in localAttachments until a non-completing send succeeds, and reduce merges them into
 * every state rebuilt from the database.
 */
package com.esri.responder.screen.task.taskDetails

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.attachmentSourcedIds
import com.esri.responder.common.util.syncAttachments
import com.esri.responder.common.util.toLocalAttachment
import java.io.File
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Construction queries the database synchronously and throws a NullPointerException if taskId has
 * no row.
 */
class TaskDetailsModel(
    private val missionId: String,
    private val taskId: String,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator,
    private val aggregateServer: AggregateServerMediator,
    private val fileTransferMediator: ResponderFileTransferMediator
) : MviModel<TaskDetailsModel.ViewState, TaskDetailsIntent.Action> {

    /**
     * attachments holds both stored rows and unsent local picks. numOfPlaceHolderAttachments
     * counts ids the task references that have no stored row.
     */
    data class ViewState(
        val isLoading: Boolean = false,
        val task: Task,
        val attachments: Set<Attachment> = emptySet(),
        val numOfPlaceHolderAttachments: Int = 0,
        val updateResult: TransientValue<UpdateResult> = TransientValue(),
        val showNavigationAction: TransientValue<NavigationAction> = TransientValue()
    ) : MviModel.ViewState

    /**
     * TASK_COMPLETE is set when the server returns a COMPLETED task, TASK_UPDATE_SUCCESS for any
     * other returned status, and TASK_UPDATE_FAIL when the send throws or returns null.
     */
    enum class UpdateResult {
        TASK_UPDATE_SUCCESS, TASK_UPDATE_FAIL, TASK_COMPLETE
    }

    /**
     * TaskUnavailable is raised when the observed row emits null outside a completion.
     * CompleteTaskWithReport is raised after SubmitReport writes the task.
     */
    sealed class NavigationAction {
        class TaskUnavailable(val task: Task) : NavigationAction()
        class CompleteTaskWithReport(val task: Task) : NavigationAction()
    }

    /**
     * This is a construction-time snapshot and is never refreshed. The initial state,
     * syncAttachments and TaskUnavailable all use it, even after later edits.
     */
    private val task: Task = db.taskDao.getById(taskId)!!
    /**
     * Written by action handlers on the UI dispatcher, then read by reduce and cleared by
     * updateTask on the NETWORK dispatcher. The copy-on-write list lets those threads share it.
     */
    private var localAttachments: MutableList<Attachment> = CopyOnWriteArrayList()
    /** Set while this screen sends the task as completed, whose row the send removes; cleared on failure. */
    @Volatile private var isCompletingTask = false

    /**
     * Placeholder example: the task references 3 ids and 2 rows exist, so 3 - 2 gives 1
     * placeholder. The delegate fires sendViewState on every write, even when the new state equals
     * the old one.
     */
    private var viewState: ViewState by Delegates.observable(
        ViewState(
            task = task,
            attachments = if (task.attachments.isNotEmpty()) {
                val attachmentSourcedIds = task.attachmentSourcedIds()
                db.attachmentDao.getByIds(attachmentSourcedIds).toSet()
            } else
                emptySet(),
            numOfPlaceHolderAttachments = if (task.attachments.isNotEmpty()) {
                val attachmentSourcedIds = task.attachmentSourcedIds()
                task.attachments.size - db.attachmentDao.getByIds(attachmentSourcedIds).size
            } else 0
        )

    ) { _, _, _ -> sendViewState() }

    override var parentJob = ParentJob()
    /**
     * Seeded with the initial state, so collectors receive it before observeActions runs.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<TaskDetailsIntent.Action>) {
        // flowOn moves only the upstream to the MVI dispatcher. handleAction itself runs in a UI
        // scope tied to parentJob.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            // Every emission from the task table rebuilds the state through reduce, so server
            // echoes and local writes both land here. A null emission means the task row is gone,
            // and the user is sent away with the task captured at construction, unless the row
            // went because this screen is completing the task: its result then goes back.
            db.taskDao.getByIdObservable(taskId).collect {
                if (it != null) viewState = reduce(viewState, it)
                else if (!isCompletingTask) viewState = viewState.copy(isLoading = false, showNavigationAction = TransientValue(TransientValue.Type.SingleRetrieval, NavigationAction.TaskUnavailable(task)))
            }
        }

        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            // Runs alongside the table collector and is given the construction-time task.
            syncAttachments(task)
        }
    }

    private fun sendViewState() = viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

    private fun handleAction(action: TaskDetailsIntent.Action) {
        when (action) {
            is TaskDetailsIntent.Action.UpdateTask -> updateTask(action.updatedTask)
            is TaskDetailsIntent.Action.SubmitReport -> {
                // Local picks are inserted into the database, while the rest are only referenced.
                // Both halves become unsourced ids, and their union becomes the task's attachment
                // set.
                val localAttachmentsToInsert = viewState.attachments.filter { it.source is Attachment.Source.Local }
                val remoteAttachmentsToAdd = viewState.attachments.filterNot { it.source is Attachment.Source.Local }
                val resultAttachments = remoteAttachmentsToAdd.map { Attachment.getUnSourcedId(it) }.toMutableSet()
                resultAttachments.addAll(localAttachmentsToInsert.map { Attachment.getUnSourcedId(it) })
                // Unlike updateTask, this path sets no lastEditedUserName and sends nothing to the
                // aggregate server. It only writes locally and hands the task to navigation.
                val updatedTask = action.updatedTask.copy(lastEditedDate = Instant.now(), attachments = resultAttachments)
                db.attachmentDao.insertOrReplace(localAttachmentsToInsert)
                db.taskDao.update(updatedTask)
                viewState = viewState.copy(
                    showNavigationAction = TransientValue(TransientValue.Type.SingleRetrieval, NavigationAction.CompleteTaskWithReport(updatedTask))
                )
            }
            is TaskDetailsIntent.Action.AddLocalAttachments -> addAttachments(action.localFilePaths)
            is TaskDetailsIntent.Action.RemoveAttachment -> removeAttachment(action.attachment)
        }
    }

    /**
     * The attachment insert below runs synchronously on the calling thread, and only the send
     * moves to NETWORK.
     */
    private fun updateTask(task: Task) {
        // isLoading is cleared by success, by failure, or by any reduce that runs before the send
        // returns.
        viewState = viewState.copy(isLoading = true)
        val localAttachmentsToInsert = viewState.attachments.filter { it.source is Attachment.Source.Local }
        val remoteAttachmentsToAdd = viewState.attachments.filterNot { it.source is Attachment.Source.Local }
        val resultAttachments = remoteAttachmentsToAdd.map { Attachment.getUnSourcedId(it) }.toMutableSet()
        resultAttachments.addAll(localAttachmentsToInsert.map { Attachment.getUnSourcedId(it) })
        // Local attachments are stored before the send, so they stay in the database even if the
        // send fails.
        db.attachmentDao.insertOrReplace(localAttachmentsToInsert)
        val updatedTask =
                task.copy(lastEditedUserName = sessionInfo.sessionInfo!!.currentUserName, lastEditedDate = Instant.now(), attachments = resultAttachments)
        // Set before the launch so a null emission, caused when sending a completed task removes
        // its row, does not raise TaskUnavailable.
        isCompletingTask = updatedTask.status == Task.Status.COMPLETED
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            runCatching {
                // A null result becomes an exception, so both null and thrown failures reach
                // onFailure.
                aggregateServer.sendTask(updatedTask) ?: error("The task was not sent")
            }.onSuccess {
                when (it.status) {
                    // Only the task and the result change here. Attachments and localAttachments
                    // are left as they were.
                    Task.Status.COMPLETED -> {
                        viewState = viewState.copy(
                            isLoading = false,
                            task = it,
                            updateResult = TransientValue(TransientValue.Type.SingleRetrieval, UpdateResult.TASK_COMPLETE)
                        )
                    }
                    else -> {
                        // Once the sent task references the local picks, the attachments below are
                        // reloaded from the database by the returned task's ids. Example: 4 ids
                        // with 3 stored rows show 3 attachments and 1 placeholder.
                        localAttachments.clear()
                        viewState = viewState.copy(
                            isLoading = false,
                            task = it,
                            updateResult = TransientValue(TransientValue.Type.SingleRetrieval, UpdateResult.TASK_UPDATE_SUCCESS),
                            attachments = db.attachmentDao.getByIds(it.attachmentSourcedIds()).toSet(),
                            numOfPlaceHolderAttachments = if (it.attachments.isNotEmpty()) {
                                val attachmentSourcedIds = it.attachmentSourcedIds()
                                it.attachments.size - db.attachmentDao.getByIds(attachmentSourcedIds).size
                            } else 0
                        )
                    }
                }
            }.onFailure {
                // Clearing the flag lets a later row removal raise TaskUnavailable again. The
                // failed updatedTask stays in state so the user's edits remain visible, and
                // localAttachments is kept for a retry.
                isCompletingTask = false
                viewState = viewState.copy(isLoading = false, updateResult = TransientValue(TransientValue.Type.SingleRetrieval, UpdateResult.TASK_UPDATE_FAIL), task = updatedTask)
            }
        }
    }

    private fun addAttachments(localFilePaths: Set<String>) {
        // Each path becomes a local attachment tagged with missionId. An empty set leaves the
        // state untouched and emits nothing.
        val attachmentsToAdd = localFilePaths.map { File(it).toLocalAttachment(missionId) }
        if (attachmentsToAdd.isNotEmpty()) {
            val attachments = viewState.attachments.toMutableSet().apply {
                addAll(attachmentsToAdd)
            }
            // Recorded here as well so that reduce re-adds them after each task emission.
            localAttachments.addAll(attachmentsToAdd)
            viewState = viewState.copy(
                attachments = attachments
            )
        }
    }

    private fun removeAttachment(attachment: Attachment) {
        val attachments = viewState.attachments.toMutableSet()
        // An attachment not in the state is ignored. Removing a stored attachment only hides it:
        // the next reduce reloads rows by the task's ids, so it returns unless an update first
        // drops its id.
        if (attachments.contains(attachment)) {
            attachments.remove(attachment)
            localAttachments.remove(attachment)
            viewState = viewState.copy(attachments = attachments)
        }
    }

    /**
     * Rebuilds attachments from the database on every emission, discarding the previous set except
     * for localAttachments.
     */
    private fun reduce(viewState: ViewState, updatedTask: Task): ViewState {
        val newAttachments = db.attachmentDao.getByIds(updatedTask.attachmentSourcedIds()).toMutableSet()
        // Attachments referenced by the task but not yet stored locally are shown as placeholders
        val placeHolderCount = updatedTask.attachments.size - newAttachments.size
        // Added after the count, so local picks never lower it. Example: 4 ids, 3 stored rows and
        // 2 local picks give 5 attachments and 1 placeholder.
        if (localAttachments.isNotEmpty()) newAttachments.addAll(localAttachments)
        return viewState.copy(
            isLoading = false,
            task = updatedTask,
            attachments = newAttachments,
            numOfPlaceHolderAttachments = placeHolderCount
        )
    }
}
