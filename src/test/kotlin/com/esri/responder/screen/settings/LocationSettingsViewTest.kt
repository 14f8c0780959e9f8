package com.esri.responder.screen.settings

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.SampleServer
import com.esri.responder.architecture.network.backgroundService.ResponderService.AggregateServerCommand
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The location reporting setting, from the app's start (the mission list offers Settings too): Settings -> Location
 * reporting opens its dialog (LocationSettingsView), and the rate chosen there is saved and reaches the service
 * running the mission network.
 */
@RunWith(RobolectricTestRunner::class)
class LocationSettingsViewTest {

  @get:Rule
  val sample = SampleServer()

  @Test
  fun theRateChosenInLocationReportingReachesTheService() {
    val activity = sample.startSignedIn()
    val host = sample.host
    until("the mission listed") { activity.findViewById<RecyclerView>(R.id.mission_list_recyclerView)?.childCount ?: 0 > 0 }
    // the mission list's toolbar offers Settings
    assertTrue(activity.findViewById<View>(R.id.activity_navigation_host_settings_imageView).isShown)
    activity.findViewById<RecyclerView>(R.id.mission_list_recyclerView).getChildAt(0).performClick()
    until("the service connects the mission") { host.run(); AggregateServerCommand.CONNECT in host.commands }

    activity.findViewById<View>(R.id.activity_navigation_host_settings_imageView).performClick()
    val settings = { activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments.singleOrNull { it is SettingsView } as SettingsView? }
    until("in the settings") { settings() != null }
    val rows = settings()!!.listView
    // the preference's row, after its category's title of the same text
    val locationReporting = { (0 until rows.childCount).map { rows.getChildAt(it) }
      .lastOrNull { it.findViewById<TextView>(android.R.id.title)?.text == activity.getString(R.string.location_reporting) } }
    until("Location reporting listed") { locationReporting() != null }
    locationReporting()!!.performClick()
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
