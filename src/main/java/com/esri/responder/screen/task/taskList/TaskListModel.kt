/*
 * Drives a mission's task list screen. The view state starts from a synchronous database read.
 * After observeActions is called, it follows the database's observable task stream and a one-time
 * network fetch. Every assignment to the state pushes it to viewStateStream on the UI dispatcher.
 * Zoom and details actions come back as single-retrieval transient values, and details and
 * mark-all clear unread flags in the database. All launched work hangs off parentJob.
 */
package com.esri.responder.screen.task.taskList

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.logError
import java.net.UnknownHostException
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class TaskListModel(
    private val missionId: String,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator
) : MviModel<TaskListModel.ViewState, TaskListIntent.Action> {

    override var parentJob = ParentJob()

    /**
     * The initial value throws if no mission row matches missionId. The observer re-sends the
     * whole state on every assignment, even copies that change a single field.
     */
    private var viewState by Delegates.observable(
        ViewState(
            missionTitle = db.missionDao.getById(missionId)!!.title,
            tasks = db.taskDao.getAllByMissionId(missionId)
        )
    ) { _, _, _ -> sendViewState() }

    /**
     * Seeded with the initial state, so collectors get a value before any change.
     */
    override val viewStateStream: MutableStateFlow<ViewState> =
        MutableStateFlow(viewState)

    data class ViewState(
        val missionTitle: String,
        val tasks: List<Task>,
        val action: TransientValue<TaskListIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    override fun observeActions(flow: Flow<TaskListIntent.Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        parentJob
            .scope(CoroutineDispatchers.COMPUTATION)
            .launch {
                // Each database emission replaces the task list, so later task writes to the
                // database reach the screen through this collector.
                db.taskDao.getAllByMissionIdObservable(missionId).collect {
                    // Completed and unsupported tasks are not listed
                    viewState = viewState.copy(tasks = it.filter {
                        it.status != Task.Status.COMPLETED && it.status != Task.Status.UNSUPPORTED
                    })
                }
            }

        // Runs concurrently with the database collector, so whichever assigns last decides the
        // list shown. The network result replaces the tasks as returned.
        getTasks()
    }

    private fun handleAction(action: TaskListIntent.Action) {
        when (action) {
            is TaskListIntent.Action.Zoom ->
                viewState = viewState.copy(
                    action = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        TaskListIntent.Action.Zoom(action.task)
                    )
                )
            is TaskListIntent.Action.ViewTaskDetails -> {
                // The unread flag is persisted before the details action is emitted.
                db.taskDao.update(action.task.copy(isUnread = false))

                viewState = viewState.copy(
                    action = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        TaskListIntent.Action.ViewTaskDetails(action.task)
                    )
                )
            }
            is TaskListIntent.Action.MarkAllAsRead -> markAllAsRead()
        }
    }

    private fun getTasks() {
        CoroutineScope(CoroutineDispatchers.NETWORK + parentJob.child()).launch {
            runCatching { network.getTasks(missionId) }.apply {
                onSuccess { viewState = viewState.copy(tasks = it.toList()) }
                // Only failures whose cause is UnknownHostException are logged. Any other failure
                // is dropped and the state stays unchanged.
                exceptionOrNull()?.let {
                    if (it.cause is UnknownHostException) {
                        logError(it)
                    }
                }
            }
        }
    }

    /**
     * Called by the viewState observer after each assignment.
     */
    private fun sendViewState(): Job = emitWithContext(viewStateStream, viewState, CoroutineDispatchers.UI)

    private fun markAllAsRead() {
        // Reads the database rather than the view state, so tasks hidden from the list are also
        // marked read.
        db.taskDao.getAllByMissionId(missionId).filter { it.isUnread }.map {
            db.taskDao.update(it.copy(isUnread = false))
        }
    }
}
