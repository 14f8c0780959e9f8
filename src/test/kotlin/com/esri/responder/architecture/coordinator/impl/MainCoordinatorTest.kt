/*
 * Checks that a members event removing the signed-in member closes the open mission. Before the
 * launcher activity starts, the test writes a stored session with a JSON credential and two tasks,
 * one marked as stored on the server and one not. The activity signs in again from that session
 * and shows the mission list. After the mission is opened, a removeUsers event goes through
 * MainCoordinator.processMissionEventBootCheck. The test then waits for the mission list, the
 * error dialog, a cleared currentMissionId, and only the server-stored task remaining.
 */
package com.esri.responder.architecture.coordinator.impl

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.arcgis.featureJsonToMissionEvent
import com.esri.responder.openMission
import com.esri.responder.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import responder.stubserver.StubServer
import java.time.Instant

/**
 * The app from its start (ResponderApplication, then the launcher activity restoring the stored session against the
 * replacement portal): a member removed from the open mission is taken back to the mission list.
 */
@RunWith(RobolectricTestRunner::class)
class MainCoordinatorTest {

  /**
   * A new server is started from the sample content for each test, so its baseUrl belongs to that
   * run only.
   */
  private lateinit var server: StubServer
  private val missionId = "5a1e0000000000000000000000000001"

  @Before
  fun start() {
    server = StubServer.start(0, "stubs/server/sample-content.json")
  }

  @After
  fun stop() {
    // Stops the Koin context started with the application, then the server, so the next test
    // starts both fresh.
    stopKoin()
    server.stop()
  }

  /**
   * Both tasks belong to the mission and to responder2, and only the isStoredOnSever flag differs
   * between them. That flag decides which task survives the removal.
   */
  private fun task(id: String, isStoredOnSever: Boolean) = Task(id, 1, missionId, "responder2", "manager1", Instant.now(),
    null, null, null, "", null, Task.Status.IN_PROGRESS, Task.Priority.HIGH, id, null, Instant.ofEpochMilli(2384424000000),
    Location(-122.41, 37.78), emptySet(), isStoredOnSever = isStoredOnSever)

  @Test
  fun aMemberRemovedFromTheOpenMissionIsTakenBackToTheMissionList() {
    val koin = KoinInjector.koin()
    val sessionRepo = koin.get<ResponderSessionInfoRepository>()
    // This run's server URL is stored, so the restored session signs in against it.
    sessionRepo.update(SessionInfo("responder2", Member("responder2", "", "", "responder2"), server.baseUrl(),
      UserCredential("responder2", "River-Resp-2").toJson()))
    val db = koin.get<ResponderDatabaseMediator>()
    db.taskDao.insertOrReplace(listOf(task("sent", true), task("not sent", false)))

    val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
    val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
    // The activity restores the stored session, so no sign-in screens are driven here.
    until("signed in again, on the mission list") { nav.currentDestination?.label == Screen.MISSION_LIST.label }
    // the member opens the mission from the list
    activity.openMission()

    // the members event the mission server sends when the member is taken out of the mission's group
    MainCoordinator.processMissionEventBootCheck(("{\"mission\":{\"id\":\"$missionId\",\"username\":\"manager1\",\"event_changes\":" +
      "{\"id\":\"5a1e00000000000000000000000000a1\",\"source\":\"group\",\"operation\":\"removeUsers\",\"data\":" +
      "{\"updateType\":\"updateMembers\",\"removedUsers\":[{\"fullName\":\"\",\"memberType\":\"member\",\"username\":\"responder2\"}]}}}}")
      .featureJsonToMissionEvent())

    // until advances the clock, so navigation that the coordinator posts with a delay comes due.
    until("back on the mission list") { nav.currentDestination?.label == Screen.MISSION_LIST.label }
    assertEquals(activity.getString(R.string.mission_not_available_error_message),
      ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    // The session itself remains, but it no longer points at a mission.
    assertNull(sessionRepo.sessionInfo!!.currentMissionId)
    // the changes never sent to the server are dropped, the rest stay
    assertEquals(listOf("sent"), db.taskDao.getAllByMissionId(missionId).map { it.id })
  }
}
