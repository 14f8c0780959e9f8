package com.esri.responder

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.arcgisruntime.LicenseLevel
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.coordinator.navigator.Screen.Args
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.SyncState
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.mvi.impl.MviBottomSheetDialog
import com.esri.responder.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.architecture.mvi.impl.MviPreferenceFragmentCompat
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.missionServer.impl.MissionServer
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.putScreenArgsParcelable
import com.esri.responder.screen.messages.chatConversation.ChatConversationIntent
import com.esri.responder.screen.messages.chatConversation.ChatConversationModel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.lang.reflect.Proxy
import java.time.Instant

/**
 * The app's own start (ResponderApplication from the manifest): Koin holds every screen's view, model and intent
 * under the screen's name, and the licence the start hands to the engine is refused; the launcher activity opens
 * on the nav graph's splash screen.
 */
@RunWith(RobolectricTestRunner::class)
class ResponderApplicationTest {

  @After
  fun tearDown() {
    stopKoin()
  }

  // the screens with no view in Koin: the navigator shows them as destinations of the nav graph, found by label
  private val navGraphScreens = setOf(
    Screen.SPLASH, Screen.SETTINGS_OVERVIEW, Screen.SETTINGS_ABOUT, Screen.PORTAL_LOGIN, Screen.MISSION_LIST,
    Screen.MISSION_OVERVIEW, Screen.MISSION_MAP
  )

  @Test
  fun theStartResolvesEveryScreensViewModelAndIntentByNameAndStaysUnlicensed() {
    assertEquals(LicenseLevel.DEVELOPER, ArcGISRuntimeEnvironment.getLicense().licenseLevel)
    val koin = KoinInjector.koin()
    // the signed-in session with its open mission, which models read when they are built
    val self = Member("responder1", "Ann", "Lee", "Ann Lee")
    koin.get<ResponderSessionInfoRepository>().update(
      SessionInfo("responder1", self, "https://portal.test", "{}", currentMissionId = "m1")
    )
    val db = koin.get<ResponderDatabaseMediator>()
    db.missionDao.insertOrReplace(
      Mission("m1", "map1", "manager1", "Flood", "", "", Instant.EPOCH, Instant.EPOCH, setOf("responder1"), emptySet(), 1)
    )
    db.memberDao.insertOrReplace(listOf(self))
    // the geomessage, task, report form and report the detail screens are opened on
    val at = Location(8.5, 47.4)
    val stale = Instant.parse("2100-01-01T00:00:00Z")
    db.messageDao.insertOrReplace(Message("g1", "m1", MemberType.RESPONDER, Message.MessageType.GEOMESSAGE,
      "responder1", emptySet(), emptySet(), Instant.EPOCH, stale, location = at))
    db.taskDao.insertOrReplace(Task("t1", 1, "m1", "responder1", "manager1", Instant.EPOCH, null, "f1", null, "",
      null, Task.Status.ASSIGNED, Task.Priority.HIGH, "Check", null, stale, at, emptySet()))
    db.reportFormDao.insertOrReplace(ReportForm("f1", "m1", "Damage", "", emptyList(), "Send"))
    db.reportDao.insertOrReplace(Report("r1", 1, "m1", "f1", null, emptyList(), stale, "responder1", Instant.EPOCH,
      location = at))
    val args = Bundle().apply {
      mapOf(Args.MISSION_ID to "m1", Args.MEMBER_USERNAME to "responder1", Args.GEOMESSAGE_ID to "g1",
        Args.TASK_ID to "t1", Args.REPORT_FORM_ID to "f1", Args.REPORT_ID to "r1", Args.CONVERSATION_KEY to "responder1|",
        Args.RESULT_KEY to "createGeoMessage", Args.GEOMESSAGE_POINT_MODE to "true", Args.MEMBER_USERNAMES to "[]",
        Args.TEAM_INFO_SET to "[]", Args.IDENTIFY_RESULT to "{}").forEach { (arg, value) -> putScreenArgs(arg, value) }
      putScreenArgsParcelable(Args.LOCATION, at)
    }
    // a finished sync with nothing pending, which the sync-complete screen is opened after
    (koin.get<MissionServerMediator>(named("MissionServer")) as MissionServer).serverSyncProgress.value =
      SyncState.SyncComplete(emptyList())
    // the activity the sign-in works in, handed to Koin as NavigationHostActivity does
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    KoinInjector.setKoinActivityContext(activity)
    val graph = NavInflater(activity, NavigatorProvider().apply {
      addNavigator(NavGraphNavigator(this))
      addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, 0))
    }).inflate(R.navigation.nav_graph)

    Screen.values().forEach { screen ->
      val name = named(screen.name)
      val view: Fragment = when (screen) {
        in navGraphScreens -> {
          val destination = graph.single { it.label == screen.label } as FragmentNavigator.Destination
          activity.supportFragmentManager.fragmentFactory.instantiate(activity.classLoader, destination.className)
            .apply { arguments = args }
        }
        Screen.BASEMAP_SELECT -> koin.get<MviBottomSheetDialog<*, *>>(name) { parametersOf(args) }
        Screen.SYNC_STATUS_SYNCHRONIZING, Screen.SYNC_STATUS_COMPLETE ->
          koin.get<MviDialogFragment<*, *>>(name) { parametersOf(args) }
        else -> koin.get<MviFragment<*, *>>(name) { parametersOf(args) }
      }
      assertEquals(screen.name, args, view.arguments)
      // the view resolves its own screen's model and intent by the screen's name, with the parameters it takes from
      // its arguments
      val component = when (view) {
        is MviFragment<*, *> -> view.createMviComponent()
        is MviDialogFragment<*, *> -> view.createMviComponent()
        is MviBottomSheetDialog<*, *> -> view.createMviComponent()
        else -> (view as MviPreferenceFragmentCompat<*, *>).createMviComponent()
      }
      assertEquals(screen.name, view.javaClass.`package`, component.model.javaClass.`package`)
      assertEquals(screen.name, view.javaClass.`package`, component.intent.javaClass.`package`)
    }
  }

  @Test
  fun theLauncherActivityStartsOnTheSplashScreen() {
    val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
    val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
    assertEquals(Screen.SPLASH.label, navHost.navController.currentDestination?.label)
    // with no stored session the splash screen's model offers the sign-in
    val signIn = activity.findViewById<View>(R.id.splash_screen_enterprise_login_button)
    val end = System.currentTimeMillis() + 10_000
    while (signIn.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    assertEquals(View.VISIBLE, signIn.visibility)
  }

  @Test
  fun aChatWhoseSendFailsStaysInTheConversationAndIsKeptToBeSent() {
    val koin = KoinInjector.koin()
    val self = Member("responder1", "Ann", "Lee", "Ann Lee")
    koin.get<ResponderSessionInfoRepository>().update(SessionInfo("responder1", self, "https://portal.test", "{}", currentMissionId = "m1"))
    val db = koin.get<ResponderDatabaseMediator>()
    db.missionDao.insertOrReplace(
      Mission("m1", "map1", "manager1", "Flood", "", "", Instant.EPOCH, Instant.EPOCH, setOf("responder1", "responder2"), emptySet(), 1)
    )
    // the mission network, connected, but its send fails as a dropped connection does
    val network = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AggregateServerMediator::class.java)) { _, method, _ ->
      if (method.name == "sendMessage") throw IOException("Connection reset") else emptyFlow<Message>()
    } as AggregateServerMediator
    val model = ChatConversationModel("m1", "responder1|responder2", setOf("responder2"), emptySet(), db, koin.get(), koin.get(), network)

    model.observeActions(flowOf(ChatConversationIntent.Action.SendChat("Water is rising")))
    until("the chat shown") { model.viewState.chatItems.any { it.chatText == "Water is rising" } }
    assertEquals(listOf(false), db.messageDao.getAllByMissionId("m1").map { it.isStoredOnSever })
  }
}
