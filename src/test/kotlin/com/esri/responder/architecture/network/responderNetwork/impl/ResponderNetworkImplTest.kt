/*
 * Runs ResponderNetworkImpl against a StubServer started from the sample content, with a Koin
 * context that holds only the Room database, and checks what each fetch returns and what it leaves
 * in that database. Each test first signs in: it loads a Portal with a user credential and passes
 * it to SyncedPortal.init, and only then creates and calls the network. Suspending calls go
 * through run, which polls an IO-dispatched Deferred while idling the Robolectric main looper.
 * waitFor polls the same way for writes that land after a call has returned. start and stop pair
 * Koin and the server for each test, so every test gets a new Koin context and server.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import android.app.Application
import android.os.Looper
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.architecture.database.impl.FileRepository
import com.esri.responder.architecture.database.impl.room.ResponderRoomDatabaseImpl
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import responder.stubserver.StubServer
import java.io.File
import java.time.Instant

/**
 * The mission list's refresh (MissionListModel.getMissions) through ResponderNetworkImpl as Modules.kt creates it, on a
 * portal signed in as OAuthMangerImpl hands it to SyncedPortal: the active mission is found on the replacement portal,
 * with its group's members and its team, and all of it lands in the app database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResponderNetworkImplTest {

  /**
   * Assigned in start and stopped in stop; its baseUrl is the portal URL that signIn loads.
   */
  private lateinit var server: StubServer

  @Before
  fun start() {
    // The sample content fixes the mission, group, team, material, task, report, map area and
    // message that the tests assert on.
    server = StubServer.start(0, "stubs/server/sample-content.json")
    // the database definition of Modules.kt's databaseModule
    startKoin {
      androidContext(RuntimeEnvironment.getApplication())
      // get() inside the single resolves to the Context that androidContext registered.
      modules(module { single<ResponderDatabaseMediator> { ResponderRoomDatabaseImpl(get()) } })
    }
  }

  @After
  fun stop() {
    // startKoin throws when a Koin context is already running, so stopping it here lets the next
    // test's start succeed.
    stopKoin()
    server.stop()
  }

  // runs the app's suspending call off the main thread, which the engine's listeners need idle
  private fun <T> run(block: suspend () -> T): T {
    // async starts at once on the IO pool, and the loop keeps the main looper idle until the
    // Deferred completes.
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    // Gives the call 30 seconds; past that, the assertion below fails the test with the message
    // "call ended".
    val end = System.currentTimeMillis() + 30_000
    while (!result.isCompleted) {
      assertTrue("call ended", System.currentTimeMillis() < end)
      // idle runs every task posted so far to the paused Robolectric main looper; without it,
      // callbacks posted there would never run and block would wait forever.
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    // result is already complete here, so runBlocking only returns its value or rethrows what
    // block threw.
    return runBlocking { result.await() }
  }

  /**
   * Polls like run, but checks a plain condition and gives up after 10 seconds; it is used for
   * database writes that finish after a call returns, and what becomes the failure message.
   */
  private fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      assertTrue(what, System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  private fun signIn() {
    // The true argument makes the portal require login, so the user credential is used when it
    // loads.
    val portal = Portal(server.baseUrl(), true).apply { credential = UserCredential("responder1", "River-Resp-1") }
    portal.loadAsync()
    // loadAsync only starts the load; waiting for LOADED means SyncedPortal receives a portal that
    // has finished loading.
    waitFor("portal loaded") { portal.loadStatus == LoadStatus.LOADED }
    // Every test calls signIn before it creates or calls a network.
    SyncedPortal.init(portal)
  }

  @Test
  fun activeMissionIsFoundWithItsMembersAndTeamsAndStored() {
    signIn()

    val network: ResponderNetworkMediator = ResponderNetworkImpl()
    // localDB is where each fetch below writes, and the assertions read the results back from it.
    val db = network.localDB

    // getMissions must come first: it stores the ArcGIS data read a few lines down.
    val missions = run { network.getMissions() }
    assertEquals(listOf(MISSION_ID), missions.map { it.id })
    assertEquals("Flood Response", missions.single().title)
    assertEquals(2, missions.single().versionCode)
    // !! fails the test if getMissions stored no ArcGIS data for the mission.
    val arcGISData = db.missionArcGISDataDao.getById(MISSION_ID)!!
    assertEquals(GROUP_ID, arcGISData.groupId)
    // each layer's id is the last segment of its URL in the mission's data
    assertEquals(1L, arcGISData.featureLayerInfo.tasks.layerId)
    assertEquals(5L, arcGISData.featureLayerInfo.lastKnownPresence.layerId)
    // The form ids form a set holding exactly this one form.
    assertEquals(setOf("5a1e0000000000000000000000000003"), arcGISData.featureLayerInfo.reportFormIds)

    val members = run { network.getMissionMembers(MISSION_ID) }
    // the group's owner is a member too
    assertEquals(setOf("manager1", "responder1", "responder2"), members.map { it.userName }.toSet())
    val teams = run { network.getMissionTeams(MISSION_ID) }
    assertEquals(listOf("Levee Team"), teams.map { it.title })
    // the team group's owner counts among its members
    assertEquals(setOf("manager1", "responder1"), teams.single().members)

    // members are stored on the network's IO scope, after the call returns
    waitFor("members stored") { db.missionDao.getById(MISSION_ID)?.missionMembers == members.map { it.userName }.toSet() }
    // Compared as sets, so the order of the call's list and of the DAO's rows doesn't matter.
    assertEquals(members.toSet(), db.memberDao.getAllByMissionId(MISSION_ID).toSet())
    assertEquals(teams, db.teamDao.getAllByMissionId(MISSION_ID))
    // The mission row's team ids are written apart from the team rows, so they are waited for
    // instead of read at once.
    waitFor("teams stored with the mission") { db.missionDao.getById(MISSION_ID)?.missionTeams == setOf(TEAM_ID) }
  }

  @Test
  fun missionMaterialIsFoundAndItsFileDownloaded() {
    signIn()
    val network = ResponderNetworkImpl()
    run { network.getMissions() }
    // single() fails unless the mission has exactly one material.
    val material = run { network.getMissionMaterials(MISSION_ID) }.single()
    assertEquals("Evacuation routes", material.title)
    assertEquals(FileType.PDF, material.type)

    // as Modules.kt creates the file transfer, over a file repository in the app's files folder
    val files = FileRepository(RuntimeEnvironment.getApplication().filesDir.absolutePath)
    // The file transfer shares the network's database, so a download is recorded alongside the
    // mission data.
    val fileTransfer = ResponderFileTransferImpl(files, network.localDB)
    // download returns its state flow at once while the transfer goes on in the background; the
    // test polls the flow's value.
    val state = fileTransfer.materialFileDownloader.download(material)
    waitFor("material downloaded") { state.value is DownloadState.DOWNLOADED }
    val file = File((state.value as DownloadState.DOWNLOADED).filePath)
    // Every PDF 1.4 file begins with "%PDF-1.4", so these bytes are the material's file and not an
    // error body.
    assertTrue(String(file.readBytes()).startsWith("%PDF-1.4"))
    // the item is stored under its id and now reads as downloaded for any caller
    assertTrue(fileTransfer.materialFileDownloader.downloadState(material).value is DownloadState.DOWNLOADED)
  }

  // the mission as the mission list stores it, before it is opened
  private fun openedMission(): ResponderNetworkImpl {
    signIn()
    // also runs getMissions before handing the network back, so each test that starts from here
    // finds the mission and its ArcGIS data already stored.
    return ResponderNetworkImpl().also { network -> run { network.getMissions() } }
  }

  @Test
  fun tasksAssignedToTheMemberAreFetchedAndStored() {
    val network = openedMission()
    // single() fails unless exactly one task comes back.
    val task = run { network.getTasks(MISSION_ID) }.single()
    assertEquals("Check levee section 4", task.title)
    assertEquals("responder1", task.assigneeUserName)
    assertEquals(1, task.attachments.size)
    // The stored task must equal the returned one in every field, including its single attachment.
    waitFor("task stored") { network.localDB.taskDao.getById(task.id) == task }
  }

  @Test
  fun reportsOfTheMissionsFormsAreFetchedAndStored() {
    val network = openedMission()
    val forms = run { network.getReportForms(MISSION_ID) }
    assertEquals(listOf("Damage Assessment"), forms.map { it.title })
    // the reports are read from the layer that the form's data names
    val report = run { network.getReports(MISSION_ID, forms) }.single()
    assertEquals(forms.single().id, report.reportFormId)
    assertEquals("responder2", report.creatorUsername)
    assertTrue(report.answers.isNotEmpty())
    // Compared as a list, so the mission must have exactly this one stored report.
    waitFor("report stored") { network.localDB.reportDao.getAllByMissionId(MISSION_ID) == listOf(report) }
    // refreshing the missions, as the list and opening the mission do, keeps the form's layer that reports are sent to
    run { network.getMissions() }
    run { network.getMission(MISSION_ID) }
    // After both refreshes, the fetched form's id must still be the only key in
    // reportFormIdLayerInfoMap.
    assertEquals(setOf(forms.single().id), network.localDB.missionArcGISDataDao.getById(MISSION_ID)!!.featureLayerInfo.reportFormIdLayerInfoMap.keys)
  }

  @Test
  fun mapAreasOfTheMissionsMapAreFetched() {
    val network = openedMission()
    val area = run { network.getMissionMapAreas(MISSION_ID) }.single()
    assertEquals("Downtown", area.title)
    assertEquals("5a1e0000000000000000000000000002", area.mapId)
    // The size must be positive, not zero or missing.
    assertTrue(area.fileSizeBytes > 0)
  }

  @Test
  fun messagesOfTheMissionAreFetchedOnce() {
    val network = openedMission()
    // the replacement server dates its sample features when it starts; the query's bounds are whole seconds
    val until = Instant.now().plusSeconds(60)
    // Running from EPOCH to a minute from now covers every sample message, whatever second the
    // server gave it.
    val message = run { network.getMessages(MISSION_ID, Instant.EPOCH, until) }.single()
    assertEquals("manager1", message.senderUserName)
    // getById stays null until the write made after the call has landed.
    waitFor("message stored") { network.localDB.messageDao.getById(message.id) != null }
    // a message already stored is left out unless old ones are asked for
    assertTrue(run { network.getMessages(MISSION_ID, Instant.EPOCH, until) }.isEmpty())
    assertEquals(1, run { network.getMessages(MISSION_ID, Instant.EPOCH, until, includeOld = true) }.size)
  }

  private companion object {
    /**
     * These ids match the sample content loaded in start.
     */
    const val MISSION_ID = "5a1e0000000000000000000000000001"
    const val GROUP_ID = "5a1e00000000000000000000000000a1"
    const val TEAM_ID = "5a1e00000000000000000000000000a2"
  }
}
