/*
 * Exercises the Room-backed mission store over Robolectric's plain Application, so neither Koin
 * nor the app start is involved. Each test writes through a DAO and reads back: entity round
 * trips, deletes of many ids, rows sharing an id across missions, and flows that re-emit when
 * tables change. Flow tests collect on Dispatchers.IO into a synchronized list while awaitUntil
 * idles the main looper. The scope is cancelled after each test to end collection.
 */
package com.esri.responder.architecture.database.impl.room

import android.app.Application
import android.os.Looper
import com.esri.responder.architecture.database.entity.arcgis.ArcGISData
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Team
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The mission store as the app opens it: ResponderRoomDatabaseImpl over the Room AppDatabase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResponderRoomDatabaseImplTest {

  /**
   * Built for each test from that test's application.
   */
  private val db = ResponderRoomDatabaseImpl(RuntimeEnvironment.getApplication())
  private val scope = CoroutineScope(Dispatchers.IO)

  @After
  fun stopCollecting() = scope.cancel()

  /**
   * Every field is derived from the id, so two missions differ in every column; members is the
   * only part tests choose.
   */
  private fun mission(id: String, members: Set<String>) = Mission(
    id, "map-$id", "owner", "Flood $id", "description", "summary",
    Instant.ofEpochMilli(1_000), Instant.ofEpochMilli(2_000), members, setOf("team-$id"), 3
  )

  private fun member(userName: String) = Member(userName, "First", "Last", "First Last")

  @Test
  fun aMissionAndItsMembersAreStoredAndReadBack() {
    val stored = mission("m1", setOf("ann", "bob"))
    db.missionDao.insertOrReplace(stored)
    db.memberDao.insertOrReplace(listOf(member("ann"), member("bob"), member("cyd")))

    // Data-class equality compares every field, including the member and team sets, so any value
    // lost in storage fails here.
    assertEquals(stored, db.missionDao.getById("m1"))
    // members belong to a mission through its missionMembers, not through a column of their own
    assertEquals(setOf("ann", "bob"), db.memberDao.getAllByMissionId("m1").map { it.userName }.toSet())
    // An unknown mission yields an empty list and a null mission, not an exception.
    assertEquals(emptyList<Member>(), db.memberDao.getAllByMissionId("unknown"))
    assertNull(db.missionDao.getById("unknown"))

    // the mission's feature layers are kept beside it, keyed by the mission id
    fun layer(id: Long) = FeatureLayerInfo.LayerInfo(id, "layer$id", "globalid", "https://portal.test/FeatureServer/$id")
    // Seven fixed layers plus a form set and a form-to-layer map; every part must come back equal.
    val arcGISData = ArcGISData("m1", "group", "folder", FeatureLayerInfo(
      layer(0), layer(1), layer(2), layer(3), layer(4), layer(5), layer(6), setOf("form"), mapOf("form" to layer(7))
    ))
    db.missionArcGISDataDao.insertOrReplace(arcGISData)
    assertEquals(arcGISData, db.missionArcGISDataDao.getById("m1"))
  }

  @Test
  fun deletingMoreIdsThanOneStatementTakesRemovesThemAll() {
    // All 250 listed members must go, while the one member not listed stays.
    val userNames = (1..250).map { "user$it" }
    db.memberDao.insertOrReplace(userNames.map(::member) + member("kept"))

    db.memberDao.deleteByIds(userNames.toSet())
    assertEquals(listOf(member("kept")), db.memberDao.getAll())
  }

  @Test
  fun anAttachmentKeepsItsSource() {
    val source = Attachment.Source.ReportAnswer("r1", "f1", "q1")
    // getSourcedId builds the stored key from the source and the attachment id. Here report r1,
    // form f1, question q1 and a1 give r1_f1_q1_a1, which is read back below.
    val attachment = Attachment(Attachment.getSourcedId("a1", source), "m1", "photo.jpg", FileType.IMAGE_JPG, 2048, source)
    db.attachmentDao.insertOrReplace(attachment)

    val stored = db.attachmentDao.getById("r1_f1_q1_a1")
    assertEquals(attachment, stored)
    // Comparing the source on its own also shows that it comes back as a ReportAnswer.
    assertEquals(source, stored?.source)
  }

  @Test
  fun aReportFormKeepsItsQuestions() {
    val question = ReportForm.Question(
      "q1", 0, "damage", "damage_level", ReportForm.Question.Type.SINGLE_CHOICE, "Damage", "How bad is it?", true,
      emptySet(), setOf(ReportForm.Question.Choice("Low", 0, "low"), ReportForm.Question.Choice("High", 1, "high"))
    )
    val form = ReportForm("f1", "m1", "Damage report", "", listOf(question), "Send")
    db.reportFormDao.insertOrReplace(form)

    // The form's question list, including the choice set, comes back whole.
    assertEquals(listOf(form), db.reportFormDao.getAllByMissionId("m1"))
  }

  @Test
  fun materialsAreKeyedByIdAndMission() {
    fun material(missionId: String, title: String) = Material(
      "file-1", missionId, title, "", Instant.ofEpochMilli(1), Instant.ofEpochMilli(2), FileType.PDF, 42
    )
    // Both missions have a material with id file-1, and both rows are stored, so the key covers
    // the mission as well as the id.
    db.materialDao.insertOrReplace(listOf(material("m1", "plan"), material("m2", "plan")))
    // Replaces the materials of m1 only; the m2 row with the same id is left alone.
    db.materialDao.deleteAllByMissionIdAndSave("m1", listOf(material("m1", "new plan")))

    assertEquals(listOf("new plan"), db.materialDao.getAllByMissionId("m1").map { it.title })
    assertEquals(listOf(material("m2", "plan")), db.materialDao.getAllByMissionId("m2"))
  }

  @Test
  fun aTableChangeReachesTheFlowTheMapScreenCollects() {
    // Collection starts before any write, so the first emission is the empty list.
    val seen = scope.collect(db.teamDao.getAllByMissionIdFlow("m1"))
    awaitUntil { seen.lastOrNull() == emptyList<Team>() }

    val team = Team("t1", "m1", "Alpha", "", setOf("ann"))
    db.teamDao.insertOrReplace(team)
    // A team of m2 is written too, and the m1 flow must not include it.
    db.teamDao.insertOrReplace(Team("t2", "m2", "Other mission", "", emptySet()))
    awaitUntil { seen.lastOrNull() == listOf(team) }

    // An update to an existing row also makes the flow re-emit.
    db.teamDao.update(team.copy(members = setOf("ann", "bob")))
    awaitUntil { seen.lastOrNull()?.single()?.members == setOf("ann", "bob") }
  }

  @Test
  fun theMembersFlowFollowsTheMissionsMemberList() {
    db.memberDao.insertOrReplace(listOf(member("ann"), member("bob")))
    db.missionDao.insertOrReplace(mission("m1", setOf("ann")))
    val seen = scope.collect(db.memberDao.getAllByMissionIdFlow("m1"))
    awaitUntil { seen.lastOrNull() == listOf(member("ann")) }

    // The member rows are unchanged and only the mission's member set grows. The flow still
    // re-emits, so it follows the mission table too.
    db.missionDao.update(mission("m1", setOf("ann", "bob")))
    awaitUntil { seen.lastOrNull()?.map { it.userName }?.toSet() == setOf("ann", "bob") }
  }
}

/** Collects the flow off the main thread into a list. */
internal fun <T> CoroutineScope.collect(flow: Flow<T>): List<T> =
  java.util.Collections.synchronizedList(mutableListOf<T>()).also { values ->
    launch { flow.collect { values.add(it) } }
  }

/** Runs the main looper, where Room's LiveData delivers, until the condition holds. */
internal fun awaitUntil(condition: () -> Boolean) {
  // idle runs only work that is already due, without moving the clock. The 10 ms sleep gives
  // queries on the IO thread time to finish.
  val deadline = System.currentTimeMillis() + 30_000
  while (!condition()) {
    // check throws IllegalStateException with this message once 30 s have passed.
    check(System.currentTimeMillis() < deadline) { "condition not met in time" }
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(10)
  }
}
