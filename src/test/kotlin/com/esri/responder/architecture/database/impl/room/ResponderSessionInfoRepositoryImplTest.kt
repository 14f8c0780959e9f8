/*
 * Checks that ResponderSessionInfoRepositoryImpl keeps a single session across new instances on
 * the same application. What one instance stores, a fresh instance reads back, including the last
 * login time for each mission. A second update replaces the stored session, and after clear no
 * later instance finds one.
 */
package com.esri.responder.architecture.database.impl.room

import android.app.Application
import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.database.entity.mission.Member
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The signed-in session, kept in its own Room database by ResponderSessionInfoRepositoryImpl. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResponderSessionInfoRepositoryImplTest {

  /**
   * reduceLastLoginTime records a last login time for m1. Every call builds the same value, so
   * equality holds between separately built sessions.
   */
  private fun session(userName: String) = SessionInfo(
    userName, Member(userName, "Ann", "Lee", "Ann Lee"), "https://portal.test", "{\"token\":\"t\"}",
    currentMissionId = "m1"
  ).reduceLastLoginTime("m1", Instant.parse("2026-12-13T10:00:00Z"))

  @Test
  fun theSessionOutlivesARestartOfTheRepository() {
    val app = RuntimeEnvironment.getApplication()
    ResponderSessionInfoRepositoryImpl(app).update(session("ann"))

    val restarted = ResponderSessionInfoRepositoryImpl(app)
    assertEquals(session("ann"), restarted.sessionInfo)
    assertEquals(Instant.parse("2026-12-13T10:00:00Z"), restarted.sessionInfo?.lastLoginTime("m1"))

    // a new sign-in replaces the stored session rather than adding a second one
    restarted.update(session("bob"))
    // Read through yet another instance, which shows the replacement reached storage.
    assertEquals("bob", ResponderSessionInfoRepositoryImpl(app).sessionInfo?.currentUserName)
    restarted.clear()
    assertNull(ResponderSessionInfoRepositoryImpl(app).sessionInfo)
  }
}
