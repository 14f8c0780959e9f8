/*
 * Builds MissionMapContainerModel over a Robolectric Room database and java.lang.reflect.Proxy
 * collaborators: only the calls the tests expect are answered, and any other call throws with the
 * method's name. storeTheMission writes mission m1 and areas a1 and a2 before each test. The map
 * to load is read straight from viewStateStream. The unread badge and the refresh notice appear
 * only after observeActions has started the model's collectors, so those checks poll with
 * awaitUntil.
 */
package com.esri.responder.screen.missionMap

import android.app.Application
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.impl.room.ResponderRoomDatabaseImpl
import com.esri.responder.architecture.database.impl.room.awaitUntil
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.screen.missionMap.MissionMapContainerModel.ViewState.MapLoadType
import java.lang.reflect.Proxy
import java.time.Instant
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The mission map screen's model: which map it loads, its unread badge, and the map-updated notice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MissionMapContainerModelTest {

  /**
   * Built on the Robolectric application and shared by every model the test creates.
   */
  private val db = ResponderRoomDatabaseImpl(RuntimeEnvironment.getApplication())
  /**
   * Without replay, an emit made before anyone collects is lost, hence the wait on
   * subscriptionCount below.
   */
  private val missionEvents = MutableSharedFlow<MissionEvent>()

  /**
   * Returns a proxy that implements interface T and sends each call to answer with the method's
   * name and arguments; Java passes null arguments for methods without parameters.
   */
  private inline fun <reified T> answering(crossinline answer: (String, Array<Any?>?) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args) } as T

  /**
   * Answers getMissionEvents with missionEvents and throws on any other call.
   */
  private val server = answering<AggregateServerMediator> { name, _ -> if (name == "getMissionEvents") missionEvents else error(name) }

  /** Area a1 is downloaded to /maps/a1, the others are only available for download. */
  private val fileTransfer = answering<ResponderFileTransferMediator> { _, _ ->
    answering<ResponderFileTransferMediator.Downloader<OfflineMapArea>> { _, args ->
      MutableStateFlow(if ((args!![0] as OfflineMapArea).id == "a1") DownloadState.DOWNLOADED("/maps/a1") else DownloadState.DOWNLOAD_AVAILABLE())
    }
  }

  private fun model(offlineMapAreaId: String?) =
    MissionMapContainerModel("m1", offlineMapAreaId, null, db, answering { name, _ -> error(name) }, server, fileTransfer)

  private fun MissionMapContainerModel.mapToLoad(): MapLoadType? {
    var loadType: MapLoadType? = null
    // loadType stays null unless getValue calls the lambda, and the a2 case relies on that.
    viewStateStream.value.loadMap.getValue { loadType = it }
    return loadType
  }

  /**
   * Every area belongs to m1 and is dated EPOCH; only the id and the titles built from it differ.
   */
  private fun area(id: String) = OfflineMapArea(id, "m1", "area-map-$id", "Area $id", "", "", Instant.EPOCH, Instant.EPOCH, 10)

  @Before
  fun storeTheMission() {
    // The mission's map id, webmap-1, is what the online case expects to load.
    db.missionDao.insertOrReplace(Mission("m1", "webmap-1", "bob", "Flood", "", "", Instant.EPOCH, Instant.EPOCH, setOf("ann"), emptySet(), 1))
    db.mapAreaDao.insertOrReplace(listOf(area("a1"), area("a2")))
  }

  @Test
  fun theOnlineMapLoadsUnlessADownloadedAreaIsChosen() {
    // With no area chosen, the mission's own map loads online.
    val online = model(null).mapToLoad() as MapLoadType.OnlineMap
    assertEquals("webmap-1", online.id)
    assertFalse(online.isAfterReconnection)

    // The DOWNLOADED path that fileTransfer gives for a1 becomes the offline map's file path.
    val offline = model("a1").mapToLoad() as MapLoadType.OfflineMap
    assertEquals("/maps/a1", offline.filePath)
    assertEquals("a1", offline.offlineMapAreaId)

    // an area that isn't on the device gives no map to load
    assertNull(model("a2").mapToLoad())
  }

  @Test
  fun unreadTasksMakeTheBadgeAndAMapUpdateAsksForARefresh() {
    db.taskDao.insertOrReplace(Task(
      "t1", 1, "m1", "ann", "bob", Instant.EPOCH, null, null, null, "", null, Task.Status.ASSIGNED, Task.Priority.LOW,
      "Task", null, Instant.EPOCH, Location(1.0, 2.0), emptySet(), isUnread = true
    ))
    val model = model(null)
    // A new intent stream starts the model's collectors, including the ones that count unread
    // tasks and watch mission events.
    model.observeActions(MissionMapContainerIntent().intentActionStream)
    awaitUntil { model.viewStateStream.value.unreadTasks == 1 }

    // A MissionEvent parsed from JSON of the shape the server sends, marking a map update for the
    // given mission.
    fun event(missionId: String) = SystemUtils.gson.fromJson(
      """{"missionId":"$missionId","event_changes":{"data":{"updateType":"updateMap"}}}""", MissionEvent::class.java
    )
    var refresh = false
    // The event is emitted only once the model collects, because this flow drops emits that have
    // no subscriber.
    awaitUntil { missionEvents.subscriptionCount.value > 0 }
    runBlocking { missionEvents.emit(event("m2")) }
    // The lambda always returns true, so this records at once whether a refresh is pending after
    // m2's event; none should be.
    awaitUntil { model.viewStateStream.value.showRefreshMap.getValue { refresh = true }; true }
    assertFalse(refresh)
    runBlocking { missionEvents.emit(event("m1")) }
    // Polls until m1's event has raised the refresh notice.
    awaitUntil { model.viewStateStream.value.showRefreshMap.getValue { refresh = true }; refresh }
    // Cancelling parentJob stops the collectors that observeActions started, so they don't outlive
    // the test.
    model.parentJob.cancel()
  }
}
