package com.esri.responder.architecture.database.impl.room

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.esri.responder.R
import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.common.coroutine.toFlow
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The signed-in session in its own Room database, opened as ResponderSessionInfoRepositoryImpl
 * opens it (that class waits for the engine's Portal to compile).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionInfoDatabaseTest {

  private fun open(context: Context) = Room.databaseBuilder(
    context, SessionInfoDatabase::class.java, context.getString(R.string.responder_session_info_database_name)
  ).build()

  private fun session(userName: String) = SessionInfo(
    userName, Member(userName, "Ann", "Lee", "Ann Lee"), "https://portal.test", "{\"token\":\"t\"}",
    currentMissionId = "m1"
  ).reduceLastLoginTime("m1", Instant.parse("2026-12-13T10:00:00Z"))

  @Test
  fun theSessionOutlivesClosingTheDatabase() = runBlocking(Dispatchers.IO) {
    val app = RuntimeEnvironment.getApplication()
    open(app).apply { sessionInfoDao().insertOrReplace(session("ann")) }.close()

    val reopened = open(app)
    assertEquals(session("ann"), reopened.sessionInfoDao().get())
    assertEquals(Instant.parse("2026-12-13T10:00:00Z"), reopened.sessionInfoDao().get()?.lastLoginTime("m1"))
    // update and delete find the row by currentUserName
    reopened.sessionInfoDao().update(session("ann").reduceNoCurrentItem())
    assertNull(reopened.sessionInfoDao().get()?.currentMissionId)
    reopened.sessionInfoDao().delete(session("ann"))
    assertNull(reopened.sessionInfoDao().get())
  }

  @Test
  fun aStoredSessionReachesItsObservers() {
    val dao = open(RuntimeEnvironment.getApplication()).sessionInfoDao()
    val scope = CoroutineScope(Dispatchers.IO)
    val seen = scope.collect(dao.getLiveData().toFlow())
    awaitUntil { seen.isNotEmpty() && seen.last() == null }

    runBlocking(Dispatchers.IO) { dao.insertOrReplace(session("ann")) }
    awaitUntil { seen.lastOrNull()?.currentUserName == "ann" }
    scope.cancel()
  }
}
