package com.esri.responder.architecture.network.arcgis

import android.app.Application
import android.os.Looper
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.architecture.database.entity.mission.MemberSet
import com.esri.responder.architecture.database.impl.room.ResponderRoomDatabaseImpl
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import responder.stubserver.StubServer

/**
 * The mission list's refresh as far as it compiles: the active mission, its group's members and its team are
 * found on the replacement portal with the app's queries, turned into entities by PortalTransformer and stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PortalTransformerTest {

  private lateinit var server: StubServer
  private val db = ResponderRoomDatabaseImpl(RuntimeEnvironment.getApplication())

  @Before
  fun startServer() {
    server = StubServer.start(0, "stubs/server/sample-content.json")
  }

  @After
  fun stopServer() = server.stop()

  private fun <T : Loadable> loaded(loadable: T): T {
    loadable.loadAsync()
    val end = System.currentTimeMillis() + 30_000
    while (loadable.loadStatus == LoadStatus.LOADING || loadable.loadStatus == LoadStatus.NOT_LOADED) {
      assertTrue("loading ended", System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    return loadable
  }

  private fun <T> awaited(future: ListenableFuture<T>): T {
    val end = System.currentTimeMillis() + 30_000
    while (!future.isDone) {
      assertTrue("future done", System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    return future.get()
  }

  @Test
  fun activeMissionWithItsMembersAndTeamIsFoundAndStored() {
    val portal = loaded(Portal(server.baseUrl(), true).apply { credential = UserCredential("responder1", "River-Resp-1") })

    val item = loaded(awaited(portal.findItemsAsync(PortalQueryParameters(getResponderMissionsQuery()))).results.single())
    val (mission, arcGISData) = item.toPairMissionAndArGISData(String(awaited(item.fetchDataAsync()).readBytes()))
    assertEquals(MISSION_ID, mission.id)
    assertEquals("Flood Response", mission.title)
    assertEquals("5a1e0000000000000000000000000002", mission.mapId)
    assertEquals(2, mission.versionCode)
    assertEquals(GROUP_ID, arcGISData.groupId)
    // each layer's id is the last segment of its URL in the mission's data
    val tasks = arcGISData.featureLayerInfo.tasks
    assertEquals(1L, tasks.layerId)
    assertTrue(tasks.featureServiceUrl.endsWith("/Flood_Response/FeatureServer/1"))
    assertEquals(5L, arcGISData.featureLayerInfo.lastKnownPresence.layerId)
    assertEquals(setOf("5a1e0000000000000000000000000003"), arcGISData.featureLayerInfo.reportFormIds)

    // the group's user list, read as FetchMissionMembers reads it
    val page = Gson().fromJson(
      awaited(portal.sendRequestAsync("${portal.uri}/sharing/rest/community/groups/$GROUP_ID/userList?f=json&num=100")),
      MemberSet::class.java
    )
    val members = page.users.map { it.toMember() }
    assertEquals(setOf("responder1", "responder2"), members.map { it.userName }.toSet())

    // the team's group loses the " - <mission title>" suffix of its title
    val group = loaded(awaited(portal.findGroupsAsync(PortalQueryParameters(getResponderTeamQuery(TEAM_ID)))).results.single())
    val team = group.toTeam(mission, setOf("responder1"))
    assertEquals("Levee Team", team.title)
    assertEquals(MISSION_ID, team.missionId)

    db.missionDao.insertOrReplace(mission.copy(missionMembers = members.map { it.userName }.toSet(), missionTeams = setOf(team.id)))
    db.missionArcGISDataDao.insertOrReplace(arcGISData)
    db.memberDao.insertOrReplace(members)
    db.teamDao.insertOrReplace(team)
    assertEquals(members.toSet(), db.memberDao.getAllByMissionId(MISSION_ID).toSet())
    assertEquals(listOf(team), db.teamDao.getAllByMissionId(MISSION_ID))
    assertEquals(arcGISData, db.missionArcGISDataDao.getById(MISSION_ID))
  }

  private companion object {
    const val MISSION_ID = "5a1e0000000000000000000000000001"
    const val GROUP_ID = "5a1e00000000000000000000000000a1"
    const val TEAM_ID = "5a1e00000000000000000000000000a2"
  }
}
