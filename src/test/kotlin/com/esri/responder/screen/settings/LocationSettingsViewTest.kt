/*
 * The tests run the app under Robolectric against the sample server rule and change a setting
 * through the UI. Each then checks that the choice is saved in the default shared preferences and
 * shows up in the background service, in its aggregate server's settings or its notification
 * state. settingRow is the shared way into the settings list, and the tests open it either from
 * the mission list or from inside a mission. chatFromResponder2 plays a second member over HTTP
 * and a web socket, and notified reads back what the notification manager holds. The waits go
 * through until, and their conditions call host.run() wherever the service must move on before the
 * check can pass.
 */
package com.esri.responder.screen.settings

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.SampleServer
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.arcgis.toFeatureJson
import com.esri.responder.architecture.network.backgroundService.ResponderService.AggregateServerCommand
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.architecture.network.missionServer.impl.AggregateServer
import com.esri.responder.openMission
import com.esri.responder.until
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Instant
import java.util.UUID

/**
 * The location settings, from the app's start (the mission list offers Settings too): Settings -> Location reporting
 * opens its dialog (LocationSettingsView), and the rate chosen there is saved and reaches the service running the
 * mission network; "Never" chosen in Share location, and Notifications switched off, before a mission opens reach the
 * service when it connects. A chat notified before the mission's service ends stays shown beside a chat notified by the
 * next one.
 */
@RunWith(RobolectricTestRunner::class)
class LocationSettingsViewTest {

  /**
   * The annotation targets the getter because JUnit wants a rule on a public field or method, and
   * a Kotlin property's backing field is private.
   */
  @get:Rule
  val sample = SampleServer()

  /**
   * Settings from the toolbar, then the row of the preference titled [title] (after a category's title of that text),
   * scrolled to.
   */
  private fun settingRow(activity: NavigationHostActivity, title: Int): View {
    // The same toolbar button is used from the mission list and from an open mission; the rate
    // test asserts it is shown on the list.
    activity.findViewById<View>(R.id.activity_navigation_host_settings_imageView).performClick()
    // This is re-evaluated on every poll because the fragment appears only after the click is
    // handled. singleOrNull gives null both while no SettingsView is attached and if more than one
    // is, so the wait keeps going.
    val settings = { activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments
      .singleOrNull { it is SettingsView } as SettingsView? }
    until("in the settings") { settings() != null }
    val rows = settings()!!.listView
    // Only rows currently laid out are children, so a row off screen gives null. lastOrNull picks
    // the later match, so when a category title has the same text as the preference under it, the
    // preference row wins.
    val row = { (0 until rows.childCount).map { rows.getChildAt(it) }
      .lastOrNull { it.findViewById<TextView>(android.R.id.title)?.text == activity.getString(title) } }
    // scrolled down as a user does, until the row shows
    until("${activity.getString(title)} listed") { row() != null || run { rows.scrollBy(0, rows.height / 2); false } }
    return row()!!
  }

  @Test
  fun neverChosenInShareLocationBeforeTheMissionOpensReachesTheServiceAndNoTrackIsSent() {
    // All location permissions are granted before the app starts. That leaves the Never choice as
    // the only thing that could keep the track from being sent.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    val activity = sample.startSignedIn()
    val host = sample.host
    // Settings are opened from the mission list, so the choice is saved before any mission's
    // service exists.
    sample.shown<RecyclerView>(R.id.mission_list_recyclerView, "the mission listed") { it.childCount > 0 }
    settingRow(activity, R.string.background_location).performClick()
    until("its choices shown") { ShadowDialog.getLatestDialog()?.isShowing == true }
    val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
    // Never is taken as the last choice, and the next line checks that label, so a reordered list
    // fails here instead of silently saving another option.
    shadowOf(choices).performItemClick(choices.adapter.count - 1)
    assertEquals(activity.getString(R.string.background_never), choices.adapter.getItem(choices.adapter.count - 1))
    val shareLocation = { PreferenceManager.getDefaultSharedPreferences(activity)
      .getString(activity.getString(R.string.settings_background_messages_key), null) }
    // The preference holds the option's code string, compared here with BROADCAST_DISABLED.code
    // rather than its enum name.
    until("Never saved") { shareLocation() == ServerSettings.LocationTrackOption.BROADCAST_DISABLED.code }

    // back on the list, the mission, then its map, where the app turns the member's location track on
    activity.onBackPressed()
    activity.openMission()
    // host.commands collects what the service was sent; running the host on each poll lets the
    // CONNECT command be handled.
    until("the service connects the mission") { host.run(); AggregateServerCommand.CONNECT in host.commands }
    val server = host.service!!.aggregateServer as AggregateServer
    // The option is already set at connect time, before the map is opened.
    assertEquals(ServerSettings.LocationTrackOption.BROADCAST_DISABLED, server.settings.locationTrackOption)
    val areas = sample.shown<RecyclerView>(R.id.map_areas_recyclerView, "the current map listed") { it.childCount > 1 }
    // Views without click listeners are skipped, so the tap lands on the first selectable map
    // area; the wait above needs more than one child for that.
    areas.children.first { it.hasOnClickListeners() }.performClick()
    until("the track on") { host.run(); server.settings.locationTrackState == ServerSettings.LocationTrackState.ACTIVE }
    // The track state is ACTIVE, yet no tracks are active, which is the effect of Never.
    assertFalse(server.isLocationTracksActive())
  }

  /** A chat from responder2, sent on its own connection to the mission server as its app does; gives its id. */
  private fun chatFromResponder2(text: String): String {
    // A client of its own, separate from the app's, so responder2's session is independent of
    // responder1's.
    val http = OkHttpClient()
    // The body is read inside use, so each response is closed. f=json asks for a JSON answer,
    // whose token field then authorises the connection call.
    val token = JSONObject(http.newCall(Request.Builder().url("${sample.server.baseUrl()}/sharing/rest/generateToken").post(
      FormBody.Builder().add("username", "responder2").add("password", "River-Resp-2").add("f", "json").build()).build())
      .execute().use { it.body!!.string() }).getString("token")
    // The connection answer supplies the missionId, the messageUrl and the socket token used
    // below.
    val connection = JSONObject(http.newCall(Request.Builder()
      .url("${sample.server.baseUrl()}/mission/rest/missions/5a1e0000000000000000000000000001/connection?token=$token").build())
      .execute().use { it.body!!.string() })
    // The chat goes to responder1 only, carries a location, and expires an hour after it is sent
    // (3600 seconds).
    val chat = Message(UUID.randomUUID().toString(), connection.getString("missionId"), MemberType.RESPONDER,
      Message.MessageType.CHAT, "responder2", setOf("responder1"), setOf(), Instant.now(), Instant.now().plusSeconds(3600),
      location = Location(-122.41, 37.78), chatText = text, chatConversationKey = "responder1,responder2")
    // The listener ignores all socket events; send hands over the chat's feature JSON.
    http.newWebSocket(Request.Builder().url("${connection.getString("messageUrl")}?token=${connection.getString("token")}").build(),
      object : WebSocketListener() {}).send(chat.toFeatureJson())
    // The id lets callers wait for the chat's row in the local database.
    return chat.id
  }

  @Test
  fun notificationsSwitchedOffBeforeTheMissionOpensReachTheServiceAndSwitchedOnInItTheNextChatShowsOne() {
    val activity = sample.startSignedIn()
    val host = sample.host
    sample.shown<RecyclerView>(R.id.mission_list_recyclerView, "the mission listed") { it.childCount > 0 }
    // An unset preference reads as true, so notifications count as on until switched off.
    val notificationsOn = { PreferenceManager.getDefaultSharedPreferences(activity)
      .getBoolean(activity.getString(R.string.setting_notifications_key), true) }
    // One click on the row flips the switch, and the wait confirms that the saved value became
    // false.
    settingRow(activity, R.string.notifications).performClick()
    until("Notifications off") { !notificationsOn() }

    activity.onBackPressed()
    activity.openMission()
    until("the service connects the mission") { host.run(); AggregateServerCommand.CONNECT in host.commands }
    val service = host.service!!
    until("notifications off in the service") { host.run(); !service.notificationState.notificationsEnabled }
    // The chat is sent only once the network reports ResponderServer, so it can reach this member.
    until("the mission network connected") { host.run(); service.aggregateServer.serverStatus.value is ServerStatus.ResponderServer }
    val first = chatFromResponder2("Water rising at the bridge")
    val db = KoinInjector.koin().get<ResponderDatabaseMediator>()
    // Waiting on the stored row shows that the first chat arrived while notifications were off.
    until("the chat received") { host.run(); db.messageDao.getById(first) != null }

    // Settings in the mission: Notifications on again, and the next chat shows one
    settingRow(activity, R.string.notifications).performClick()
    // Unlike the first change, this one is made inside the open mission, so the running service
    // must pick it up itself.
    until("notifications on in the service") { host.run(); service.notificationState.notificationsEnabled }
    chatFromResponder2("Bridge closed")
    until("the chat notified") { host.run(); "Sam Chen | Bridge closed" in notified() }
    // Switching notifications back on does not raise a notification for the chat that arrived
    // while they were off.
    assertFalse(notified().any { it.endsWith("Water rising at the bridge") })
  }

  /** The notifications shown, each as its title and text. */
  private fun notified() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
    .allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) + " | " + it.extras.getString(Notification.EXTRA_TEXT) }

  @Test
  fun aChatNotifiedBeforeTheMissionOpensAgainStaysShownBesideTheNextChat() {
    val activity = sample.startSignedIn()
    val host = sample.host
    // The safe calls make this false, not a crash, while no service runs between the two missions.
    val connected = { host.run(); host.service?.aggregateServer?.serverStatus?.value is ServerStatus.ResponderServer }
    // the chats notified, by their text (the title is the sender's user name while the mission's members are synced)
    val chats = { notified().map { it.substringAfter(" | ") } }
    activity.openMission()
    until("the mission network connected") { connected() }
    chatFromResponder2("Bridge on Elm closed")
    until("the chat notified") { host.run(); "Bridge on Elm closed" in chats() }

    // back on the mission list the service ends; the mission opened again starts another
    activity.onBackPressed()
    // Leaving the mission ends the service, and this wait makes sure the second chat comes through
    // a new service instance.
    until("the service ended") { host.run(); host.service == null }
    activity.openMission()
    until("the mission network connected again") { connected() }
    chatFromResponder2("Levee holding at mile 3")
    until("the next chat notified") { host.run(); "Levee holding at mile 3" in chats() }
    // The earlier chat's notification survives the service ending.
    assertTrue("the earlier chat still shown", "Bridge on Elm closed" in chats())
  }

  @Test
  fun theRateChosenInLocationReportingReachesTheService() {
    val activity = sample.startSignedIn()
    val host = sample.host
    // The elvis gives 0 while the list view is not yet there.
    until("the mission listed") { activity.findViewById<RecyclerView>(R.id.mission_list_recyclerView)?.childCount ?: 0 > 0 }
    // the mission list's toolbar offers Settings
    assertTrue(activity.findViewById<View>(R.id.activity_navigation_host_settings_imageView).isShown)
    activity.openMission()
    until("the service connects the mission") { host.run(); AggregateServerCommand.CONNECT in host.commands }

    // Settings are opened inside the connected mission, so the saved rate must reach the running
    // service.
    settingRow(activity, R.string.location_reporting).performClick()
    until("its dialog shown") { ShadowDialog.getLatestDialog()?.isShowing == true }
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog

    val static = dialog.findViewById<RadioButton>(R.id.location_settings_static_radio)!!
    val dynamic = dialog.findViewById<RadioButton>(R.id.location_settings_dynamic_radio)!!
    val interval = dialog.findViewById<TextView>(R.id.location_settings_mission_interval_textView)!!
    // Static is the checked choice when the dialog opens, and the interval text matches it.
    assertTrue(static.isChecked)
    assertEquals(activity.getString(R.string.settings_static_mission_server), interval.text.toString())
    dynamic.performClick()
    // Clicking dynamic unchecks static and switches the interval text to the dynamic one.
    assertFalse(static.isChecked)
    assertEquals(activity.getString(R.string.dynamic_mission_server_interval), interval.text.toString())
    // The positive button is what saves; the preference is read only after the dialog closes.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    until("the dialog closed") { !dialog.isShowing }

    assertEquals(LocationSettingsPreference.DYNAMIC_RATE, PreferenceManager.getDefaultSharedPreferences(activity)
      .getString(activity.getString(R.string.setting_location_settings_key), null))
    // The service picks up the rate after the dialog closes, so it is polled with host.run()
    // rather than asserted at once.
    until("the rate reaches the service") {
      host.run()
      host.service!!.aggregateServer.settings.locationReportingType == ServerSettings.LocationReportingType.DYNAMIC
    }
  }
}
