package com.esri.responder.architecture.network.missionServer.impl

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.graphics.Color
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.impl.FileRepository
import com.esri.responder.architecture.database.impl.room.ResponderRoomDatabaseImpl
import com.esri.responder.architecture.database.impl.room.ResponderSessionInfoRepositoryImpl
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.arcgis.PortalNetwork
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.architecture.network.arcgis.impl.PortalNetworkImpl
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.impl.ResponderFileTransferImpl
import com.esri.responder.architecture.network.responderNetwork.impl.ResponderNetworkImpl
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.geomessageSketchJsonPoint
import com.esri.responder.common.util.toLocalAttachment
import com.esri.responder.until
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import responder.stubserver.StubServer
import java.io.File
import java.lang.reflect.Proxy
import java.time.Instant
import java.util.Base64
import java.util.UUID

/**
 * Members connected to the replacement mission server through MissionServer, each device with its own databases
 * (the portal connection, SyncedPortal, is one per process, so each member connects while it holds that member's
 * portal).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MissionServerTest {

  private lateinit var server: StubServer
  private val missionId = "5a1e0000000000000000000000000001"
  private var deviceDb: ResponderDatabaseMediator? = null

  /** The thumbnail downloads the mission server asks Koin for are not part of these jobs: every call answers nothing. */
  private fun <T> nothing(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
    if (method.returnType.isInterface) nothing(method.returnType) else null
  })

  @Before
  fun start() {
    server = StubServer.start(0, "stubs/server/sample-content.json")
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    KoinInjector.setKoinApplicationContext(startKoin {
      androidContext(RuntimeEnvironment.getApplication())
      modules(module {
        single<Activity> { activity }
        // ResponderNetworkImpl takes its database from Koin: the device being set up.
        factory<ResponderDatabaseMediator> { deviceDb!! }
        single { nothing(ResponderFileTransferMediator::class.java) }
        factory<PortalNetwork> { PortalNetworkImpl(deviceDb!!, get()) }
      })
    })
  }

  @After
  fun stop() {
    devices.forEach { it.missionServer.disconnect() }
    stopKoin()
    server.stop()
  }

  private fun <T : Loadable> loaded(loadable: T): T {
    loadable.loadAsync()
    until("loaded") { loadable.loadStatus != LoadStatus.LOADING && loadable.loadStatus != LoadStatus.NOT_LOADED }
    return loadable
  }

  /** Runs a network call off the main thread, whose looper delivers the engine's results meanwhile. */
  private fun <T> io(what: String, block: suspend () -> T): T {
    val call = CoroutineScope(Dispatchers.IO).async { block() }
    until(what) { call.isCompleted }
    return runBlocking { call.await() }
  }

  private fun <T> awaited(future: ListenableFuture<T>): T {
    until("future done") { future.isDone }
    return future.get()
  }

  private val devices = mutableListOf<Device>()

  private inner class Device(val userName: String, password: String) {
    private val app = RuntimeEnvironment.getApplication()
    private val context = object : ContextWrapper(app) {
      override fun getDatabasePath(name: String) = File(app.filesDir, "$userName/$name").also { it.parentFile!!.mkdirs() }
      override fun getApplicationContext() = this
    }
    val db = ResponderRoomDatabaseImpl(context)
    val session = ResponderSessionInfoRepositoryImpl(context)
    val portal = loaded(Portal(server.baseUrl(), true).apply { credential = UserCredential(userName, password) })
    val network = ResponderNetworkImpl().also { deviceDb = db; it.localDB }
    val files = ResponderFileTransferImpl(FileRepository(File(app.filesDir, userName).path), db)
    val missionServer = MissionServer(network, db, PortalNetworkImpl(db, files), session)

    init {
      session.update(SessionInfo(userName, Member(userName, "", "", userName), server.baseUrl(), portal.credential.toJson()))
      devices += this
    }

    fun connect() {
      SyncedPortal.init(portal)
      val mission = io("$userName's mission") { network.getMission(missionId) }
      missionServer.connect(mission)
      until("$userName connected") { missionServer.serverConnectionState.value == ConnectionState.CONNECTED }
    }

    /** A photo attached as the app attaches a picked or taken one, stored before it is sent. */
    fun photo(name: String) = File(app.filesDir, name).apply { writeBytes(Base64.getDecoder().decode(PNG)) }.toLocalAttachment(missionId)
      .also { db.attachmentDao.insertOrReplace(listOf(it)) }
  }

  @Test
  fun twoMembersExchangeAChatAGeomessageAndATaskUpdateWithTheirPhotos() {
    val first = Device("responder1", "River-Resp-1")
    val second = Device("responder2", "River-Resp-2")
    // the other member connects first, so it listens by the time the first member (holding the portal) sends
    second.connect()
    first.connect()
    // The first member's mission sync, started at connect, stores the tasks at once and, after the report forms and the
    // reports, stores again the copies it fetched first: the task update sent below waits for that sync's end, its
    // reports stored, or the sync's older copy replaces it.
    until("the first member's mission synced") { first.db.reportDao.getAll().isNotEmpty() }

    val chat = Message(
      id = UUID.randomUUID().toString(), missionId = missionId, senderMemberType = MemberType.RESPONDER,
      messageType = Message.MessageType.CHAT, senderUserName = "responder1", messageUserNames = setOf("responder2"),
      messageTeamInfo = setOf(), timeStamp = Instant.now(), staleTime = Instant.ofEpochMilli(2384424000000),
      location = Location(-122.41, 37.78), chatText = "Levee holding at section 4", chatConversationKey = "responder1,responder2"
    )
    io("chat sent") { first.missionServer.sendMessage(chat) }
    until("the chat message reached the other member's database") { second.db.messageDao.getById(chat.id) != null }
    val receivedChat = second.db.messageDao.getById(chat.id) as Message
    assertEquals("Levee holding at section 4", receivedChat.chatText)
    assertTrue(receivedChat.isUnread)

    // A geomessage's photo is uploaded to the portal; the other member gets the item's id.
    val geomessage = chat.copy(id = UUID.randomUUID().toString(), messageType = Message.MessageType.GEOMESSAGE, chatText = null,
      chatConversationKey = null, geomessageTitle = "Seepage", geomessageType = Message.GeomessageType.POINT,
      geomessageSketchJson = Point(-122.41, 37.78, SpatialReferences.getWgs84()).geomessageSketchJsonPoint(Color.RED),
      geomessageAttachmentIds = setOf(first.photo("IMG_1.png").id))
    io("geomessage sent") { first.missionServer.sendMessage(geomessage) }
    until("the geomessage reached the other member") { second.db.messageDao.getById(geomessage.id) != null }
    val item = loaded(PortalItem(second.portal, (second.db.messageDao.getById(geomessage.id) as Message).geomessageAttachmentIds!!.single()))
    assertTrue(item.tags.contains("Mission Attachment"))

    // The first member starts its task with a photo; the other member hears of the update.
    val task = first.db.taskDao.getAllByMissionId(missionId).single { it.title == "Check levee section 4" }
    val update = CoroutineScope(Dispatchers.IO).async { second.missionServer.receivedTasks.first() }
    Thread.sleep(200)
    val started = task.copy(status = Task.Status.IN_PROGRESS, lastEditedDate = Instant.now(), attachments = task.attachments + first.photo("IMG_2.png").id)
    io("task sent") { first.missionServer.sendTask(started) }
    until("the task update reached the other member") { update.isCompleted }
    val received = runBlocking { update.await() }
    assertEquals(task.id, received.id)
    assertEquals(Task.Status.IN_PROGRESS, received.status)
    // The task's feature on the portal holds the photo beside its map; the member's stored task names both.
    val photos = io("the task's attachments") { first.network.getTasks(missionId, false) }.single { it.id == task.id }.attachments
    assertEquals(2, photos.size)
    assertEquals(photos, first.db.taskDao.getById(task.id)!!.attachments)
  }

  @Test
  fun aMemberRemovedFromTheMissionGetsTheBootEvent() {
    val member = Device("responder2", "River-Resp-2")
    member.connect()
    val event = CoroutineScope(Dispatchers.IO).async { member.missionServer.receivedEvents.first() }
    Thread.sleep(200)
    val manager = loaded(Portal(server.baseUrl(), true).apply { credential = UserCredential("manager1", "River-Mgr-1") })
    awaited(manager.postRequestAsync("${server.baseUrl()}/sharing/rest/community/groups/5a1e00000000000000000000000000a1/removeUsers?users=responder2&f=json"))
    until("the boot event arrived") { event.isCompleted }
    // What MainCoordinator's boot check reads: the members update that removed this member.
    val changes = runBlocking { event.await() }.eventChanges
    assertEquals(MissionEvent.EventData.UpdateType.UPDATE_MEMBERS, changes.data.updateType)
    assertEquals(MissionEvent.EventChanges.Operation.REMOVE_USERS, changes.operation)
    assertEquals(listOf("responder2"), changes.data.removedMembers!!.map { it.username })
  }

  @Test
  fun locationTrackingStoppedAndStartedAgainWatchesTheLocationAgain() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val tool = LocationTrackTool(
      Mission(missionId, "map1", "manager1", "Flood", "", "", Instant.EPOCH, Instant.EPOCH, setOf("responder1"), emptySet(), 1),
      Member("responder1", "", "", "responder1")
    )
    tool.startObserving(serverSettings = ServerSettings())
    tool.stopObserving()
    tool.startObserving(serverSettings = ServerSettings())
    assertTrue(SystemUtils.locationTool.isActive)
    tool.stopObserving()
  }

  companion object {
    /** A 16 by 16 picture. */
    const val PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGPQqDhBEmIY1TCqYfhqAADDSmgQBaIOewAAAABJRU5ErkJggg=="
  }
}
