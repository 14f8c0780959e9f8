/*
 * One test runs through the whole path. It opens the mission and a map area, waits for the
 * responder server and the synced report forms, and opens the member's single task. It then takes
 * the internet away with onlineOnWifi and saves a new status and notes, which stay local only.
 * Going back triggers the task list's portal refresh, and the test checks that the update survived
 * it. Restoring the network starts a sync whose dialog must report the task row as 1/1, and a
 * feature query on the mission's tasks layer confirms what the server stored.
 */
package com.esri.responder.screen.task.taskDetails

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.SampleServer
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.arcgis.queryFeatures
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import com.esri.responder.onlineOnWifi
import com.esri.responder.openMission
import com.esri.responder.until
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * A task updated from the app's start (the map's task list -> the task) while the mission server is out of reach:
 * the update stays on the device through the task list's refresh from the portal, and on reconnect the sync sends it.
 */
@RunWith(RobolectricTestRunner::class)
class TaskDetailsViewTest {

  /**
   * The getter target lets JUnit find the rule, since the backing field is private.
   */
  @get:Rule
  val sample = SampleServer()

  @Test
  fun aTaskUpdatedOfflineKeepsItsUpdateThroughARefreshAndIsSentOnReconnect() {
    val activity = sample.startSignedIn()
    val koin = KoinInjector.koin()
    val host = sample.host
    val db = koin.get<ResponderDatabaseMediator>()
    val servers = koin.get<AggregateServerMediator>()

    activity.openMission()
    val areas = sample.shown<RecyclerView>(R.id.map_areas_recyclerView, "the current map listed") { it.childCount > 1 }
    areas.children.first { it.hasOnClickListeners() }.performClick()
    // Stored report forms are the sign that the mission's data has synced along with the
    // connection.
    until("on the mission server, its tasks synced") { host.run(); servers.serverStatus.value is ServerStatus.ResponderServer &&
      db.reportFormDao.getAll().isNotEmpty() }
    sample.shown<View>(R.id.mission_map_my_tasks, "the map's tasks").performClick()
    sample.shown<RecyclerView>(R.id.task_list_recyclerView, "the member's task listed") { it.childCount > 0 }.getChildAt(0).performClick()
    // single fails unless exactly one task is stored, the one tapped above.
    val taskId = db.taskDao.getAll().single().id

    onlineOnWifi(internet = false)
    // Edits are made only after the server status has left ResponderServer, so the update cannot
    // be sent at once.
    until("off the mission server") { host.run(); servers.serverStatus.value !is ServerStatus.ResponderServer }
    val status = sample.shown<Spinner>(R.id.task_details_status_spinner, "the task")
    // first throws if the spinner offers no IN_PROGRESS entry.
    status.setSelection((0 until status.count).first { status.getItemAtPosition(it) == Task.Status.IN_PROGRESS })
    activity.findViewById<EditText>(R.id.task_details_notes_editText).setText("Pump running")
    activity.findViewById<View>(R.id.task_details_update_task_button).performClick()
    // isStoredOnSever being false marks the row as a change held on the device.
    until("the task updated, on the device only") { host.run(); (db.taskDao.getById(taskId) as Task).let { it.status == Task.Status.IN_PROGRESS && !it.isStoredOnSever } }

    // back on the task list, which refreshes from the portal
    activity.onBackPressed()
    sample.shown<RecyclerView>(R.id.task_list_recyclerView, "the task list") { it.childCount > 0 }
    // The pause gives the refresh started by the list time to finish, and the poll after it runs
    // the host once before the row is read.
    Thread.sleep(2000)
    until("the refresh stored") { host.run(); true }
    val kept = db.taskDao.getById(taskId) as Task
    assertEquals(Task.Status.IN_PROGRESS to "Pump running", kept.status to kept.notes)

    onlineOnWifi()
    // Each entry pairs a row's title with its count text; the result is null while the latest
    // dialog has no sync-complete list.
    val counts = { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.sync_status_complete_recyclerView)?.children
      ?.map { it.findViewById<TextView>(R.id.status_sync_complete_item_title_textView).text.toString() to
        it.findViewById<TextView>(R.id.status_sync_complete_item_count_textView).text.toString() }?.toList() }
    // The tasks row reading 1/1 means the one pending task was sent.
    until("the sync complete, with its tasks") { host.run(); counts()?.contains(activity.getString(R.string.tasks) to "1/1") == true }
    val tasks = db.missionArcGISDataDao.getAll().single().featureLayerInfo.tasks
    // The query runs on the IO dispatcher; second is the list of matching features, and single
    // needs exactly one.
    val query = CoroutineScope(Dispatchers.IO).async { tasks.queryFeatures("name = 'Check levee section 4'").second.single() }
    // The query is polled until done, so the runBlocking that follows returns at once.
    until("the server answers") { query.isCompleted }
    val stored = runBlocking { query.await() }.attributes
    // The server keeps the status as a number, which must read 2, next to the notes typed offline.
    assertEquals(2 to "Pump running", (stored["status"] as Number).toInt() to stored["notes"])
  }
}
