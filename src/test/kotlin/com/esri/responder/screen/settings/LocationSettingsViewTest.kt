package com.esri.responder.screen.settings

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.util.Xml
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.esri.responder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser

/**
 * The location reporting setting: its dialog (LocationSettingsView) shows the layout named by the
 * preference in res/xml/settings.xml, and the choice is saved under the key the mission server reads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationSettingsViewTest {

  /** Hosts the preference as declared in res/xml/settings.xml (the rest of that screen needs the app's model). */
  class Host : PreferenceFragmentCompat() {
    lateinit var preference: LocationSettingsPreference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
      val parser = resources.getXml(R.xml.settings)
      while (!(parser.eventType == XmlPullParser.START_TAG && parser.name == LocationSettingsPreference::class.java.name)) {
        parser.next()
      }
      preference = LocationSettingsPreference(requireContext(), Xml.asAttributeSet(parser))
      preferenceScreen = preferenceManager.createPreferenceScreen(requireContext()).apply { addPreference(preference) }
    }
  }

  @Test
  fun choosingTheServerRateSavesItUnderTheKeyTheMissionServerReads() {
    val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    controller.get().setTheme(R.style.AppTheme)
    val activity = controller.setup().get()
    val host = Host()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

    // as SettingsView.onDisplayPreferenceDialog opens it
    val preference = host.preference
    LocationSettingsView(preference.key, preference.value).apply {
      arguments = Bundle().apply { putString("key", preference.key) }
      setTargetFragment(host, 0)
      show(host.parentFragmentManager, null)
    }
    shadowOf(Looper.getMainLooper()).idle()
    val dialog = (host.parentFragmentManager.fragments.last() as LocationSettingsView).dialog as AlertDialog

    val static = dialog.findViewById<RadioButton>(R.id.location_settings_static_radio)!!
    val dynamic = dialog.findViewById<RadioButton>(R.id.location_settings_dynamic_radio)!!
    val interval = dialog.findViewById<TextView>(R.id.location_settings_mission_interval_textView)!!
    assertTrue(static.isChecked)
    assertEquals(activity.getString(R.string.settings_static_mission_server), interval.text.toString())

    dynamic.performClick()
    assertFalse(static.isChecked)
    assertEquals(activity.getString(R.string.dynamic_mission_server_interval), interval.text.toString())

    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertFalse(dialog.isShowing)
    // BackgroundAggregateServer reads the setting under setting_location_settings_key
    val saved = PreferenceManager.getDefaultSharedPreferences(activity)
      .getString(activity.getString(R.string.setting_location_settings_key), null)
    assertEquals(LocationSettingsPreference.DYNAMIC_RATE, saved)
  }
}
