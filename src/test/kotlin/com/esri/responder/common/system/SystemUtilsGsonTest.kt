/*
 * Round-trips a Mission and a ServerSettings through the shared SystemUtils.gson and relies on the
 * data classes' equality, so any field the Gson setup drops or changes fails an assertion.
 */
package com.esri.responder.common.system

import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import java.net.InetAddress
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test

/** The UI process hands the mission and server settings to the background service as gson text. */
class SystemUtilsGsonTest {

  @Test
  fun missionAndServerSettingsPayloadsSurviveTheRoundTrip() {
    // The created time has milliseconds, the two dates differ, and both sets have entries, so a
    // truncated time, swapped dates or lost entries would show.
    val mission = Mission(
      id = "m1", mapId = "map1", owner = "owner", title = "Flood", description = "d", summary = "s",
      createdDate = Instant.parse("2024-05-01T10:15:30.123Z"), modifiedDate = Instant.ofEpochMilli(1714558530999),
      missionMembers = setOf("ann", "bob"), missionTeams = setOf("t1"), versionCode = 3
    )
    // The settings hold two enum values and an InetAddress, all of which must come back equal.
    val settings = ServerSettings(
      locationTrackState = ServerSettings.LocationTrackState.ACTIVE,
      locationReportingType = ServerSettings.LocationReportingType.DYNAMIC,
      multicastGroup = InetAddress.getByName("239.2.3.9")
    )

    val missionJson = SystemUtils.gson.toJson(mission)
    assertEquals(mission, SystemUtils.gson.fromJson(missionJson, Mission::class.java))
    assertEquals(
      settings,
      SystemUtils.gson.fromJson(SystemUtils.gson.toJson(settings), ServerSettings::class.java)
    )
  }
}
