package com.esri.responder.screen.settings

import android.Manifest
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
import com.esri.responder.architecture.network.backgroundService.ResponderService.AggregateServerCommand
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.architecture.network.missionServer.impl.AggregateServer
import com.esri.responder.openMission
import com.esri.responder.until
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

/**
 * The location settings, from the app's start (the mission list offers Settings too): Settings -> Location reporting
 * opens its dialog (LocationSettingsView), and the rate chosen there is saved and reaches the service running the
 * mission network; "Never" chosen in Share location before a mission opens reaches the service when it connects.
 */
@RunWith(RobolectricTestRunner::class)
class LocationSettingsViewTest {

  @get:Rule
  val sample = SampleServer()

  /** Settings from the toolbar, then the row of the preference titled [title] (after a category's title of that text). */
  private fun settingRow(activity: NavigationHostActivity, title: Int): View {
    activity.findViewById<View>(R.id.activity_navigation_host_settings_imageView).performClick()
    val settings = { activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments
      .singleOrNull { it is SettingsView } as SettingsView? }
    until("in the settings") { settings() != null }
    val rows = settings()!!.listView
    val row = { (0 until rows.childCount).map { rows.getChildAt(it) }
      .lastOrNull { it.findViewById<TextView>(android.R.id.title)?.text == activity.getString(title) } }
    until("${activity.getString(title)} listed") { row() != null }
    return row()!!
  }

  @Test
  fun neverChosenInShareLocationBeforeTheMissionOpensReachesTheServiceAndNoTrackIsSent() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    val activity = sample.startSignedIn()
    val host = sample.host
    sample.shown<RecyclerView>(R.id.mission_list_recyclerView, "the mission listed") { it.childCount > 0 }
    settingRow(activity, R.string.background_location).performClick()
    until("its choices shown") { ShadowDialog.getLatestDialog()?.isShowing == true }
    val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
    shadowOf(choices).performItemClick(choices.adapter.count - 1)
    assertEquals(activity.getString(R.string.background_never), choices.adapter.getItem(choices.adapter.count - 1))
    val shareLocation = { PreferenceManager.getDefaultSharedPreferences(activity)
      .getString(activity.getString(R.string.settings_background_messages_key), null) }
    until("Never saved") { shareLocation() == ServerSettings.LocationTrackOption.BROADCAST_DISABLED.code }

    // back on the list, the mission, then its map, where the app turns the member's location track on
    activity.onBackPressed()
    activity.openMission()
    until("the service connects the mission") { host.run(); AggregateServerCommand.CONNECT in host.commands }
    val server = host.service!!.aggregateServer as AggregateServer
    assertEquals(ServerSettings.LocationTrackOption.BROADCAST_DISABLED, server.settings.locationTrackOption)
    val areas = sample.shown<RecyclerView>(R.id.map_areas_recyclerView, "the current map listed") { it.childCount > 1 }
    areas.children.first { it.hasOnClickListeners() }.performClick()
    until("the track on") { host.run(); server.settings.locationTrackState == ServerSettings.LocationTrackState.ACTIVE }
    assertFalse(server.isLocationTracksActive())
  }

  @Test
  fun theRateChosenInLocationReportingReachesTheService() {
    val activity = sample.startSignedIn()
    val host = sample.host
    until("the mission listed") { activity.findViewById<RecyclerView>(R.id.mission_list_recyclerView)?.childCount ?: 0 > 0 }
    // the mission list's toolbar offers Settings
    assertTrue(activity.findViewById<View>(R.id.activity_navigation_host_settings_imageView).isShown)
    activity.openMission()
    until("the service connects the mission") { host.run(); AggregateServerCommand.CONNECT in host.commands }

    settingRow(activity, R.string.location_reporting).performClick()
    until("its dialog shown") { ShadowDialog.getLatestDialog()?.isShowing == true }
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog

    val static = dialog.findViewById<RadioButton>(R.id.location_settings_static_radio)!!
    val dynamic = dialog.findViewById<RadioButton>(R.id.location_settings_dynamic_radio)!!
    val interval = dialog.findViewById<TextView>(R.id.location_settings_mission_interval_textView)!!
    assertTrue(static.isChecked)
    assertEquals(activity.getString(R.string.settings_static_mission_server), interval.text.toString())
    dynamic.performClick()
    assertFalse(static.isChecked)
    assertEquals(activity.getString(R.string.dynamic_mission_server_interval), interval.text.toString())
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    until("the dialog closed") { !dialog.isShowing }

    assertEquals(LocationSettingsPreference.DYNAMIC_RATE, PreferenceManager.getDefaultSharedPreferences(activity)
      .getString(activity.getString(R.string.setting_location_settings_key), null))
    until("the rate reaches the service") {
      host.run()
      host.service!!.aggregateServer.settings.locationReportingType == ServerSettings.LocationReportingType.DYNAMIC
    }
  }
}
