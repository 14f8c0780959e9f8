/*
 * The tests drive TaskListModel on a real Room database, with a network mediator whose calls all
 * fail, so the list comes only from stored rows. The test stores a mission and three tasks and
 * subscribes the model to a TaskListIntent's action stream. It then emits actions from GlobalScope
 * and waits with awaitUntil on the view state and the database.
 */
package com.esri.responder.screen.task

import android.app.Application
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.impl.room.ResponderRoomDatabaseImpl
import com.esri.responder.architecture.database.impl.room.awaitUntil
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.screen.task.taskList.TaskListIntent
import com.esri.responder.screen.task.taskList.TaskListModel
import java.lang.reflect.Proxy
import java.time.Instant
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The task list of the map screen: open tasks of the mission, unread marks cleared as tasks are opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskListModelTest {

  private val db = ResponderRoomDatabaseImpl(RuntimeEnvironment.getApplication())

  /** The portal can't be reached, so the list is the stored one. */
  private val offline = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ResponderNetworkMediator::class.java)) { _, _, _ ->
    throw IllegalStateException("offline")
  } as ResponderNetworkMediator

  /**
   * Only the id and status vary. Each task starts unread, so clearing the mark can be observed.
   */
  private fun task(id: String, status: Task.Status) = Task(
    id, 1, "m1", "ann", "bob", Instant.ofEpochMilli(1), null, null, null, "Check the bridge", null,
    status, Task.Priority.HIGH, "Task $id", null, Instant.ofEpochMilli(2), Location(1.0, 2.0), emptySet(), isUnread = true
  )

  @Test
  fun openTasksAreListedAndOpeningOneOrMarkingAllClearsTheUnreadMark() {
    db.missionDao.insertOrReplace(Mission("m1", "map", "bob", "Flood", "", "", Instant.EPOCH, Instant.EPOCH, setOf("ann"), emptySet(), 1))
    val assigned = task("t1", Task.Status.ASSIGNED)
    // Of the three statuses, the completed t2 is the one that must stay off the list.
    db.taskDao.insertOrReplace(listOf(assigned, task("t2", Task.Status.COMPLETED), task("t3", Task.Status.IN_PROGRESS)))

    val model = TaskListModel("m1", db, offline)
    val intent = TaskListIntent()
    // The model must be subscribed before any action is emitted on the stream.
    model.observeActions(intent.intentActionStream)
    // completed tasks are not listed
    awaitUntil { model.viewStateStream.value.tasks.map { it.id } == listOf("t1", "t3") }

    // the model takes actions on the main thread, so they are sent from another one
    GlobalScope.launch { intent.intentActionStream.emit(TaskListIntent.Action.ViewTaskDetails(assigned)) }
    // Opening a task writes the cleared mark to the database, so the wait is on the row.
    awaitUntil { db.taskDao.getById("t1")?.isUnread == false }
    var opened: Task? = null
    model.viewStateStream.value.action.getValue { opened = (it as TaskListIntent.Action.ViewTaskDetails).task }
    assertEquals(assigned, opened)
    // Opening t1 leaves t3's mark alone; only the next action clears all of them.
    assertTrue(db.taskDao.getById("t3")!!.isUnread)

    GlobalScope.launch { intent.intentActionStream.emit(TaskListIntent.Action.MarkAllAsRead()) }
    awaitUntil { db.taskDao.getAllByMissionId("m1").none { it.isUnread } }
    // Cancelling parentJob stops the model's work so that it does not outlive the test.
    model.parentJob.cancel()
  }
}
