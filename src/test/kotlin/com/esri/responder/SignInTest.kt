/*
 * Drives the OAuth sign-in through the UI from the splash screen: a first sign-in page closed with
 * Back, then a second page whose login form the test posts itself with OkHttp. The URL the server
 * redirects to is handed to the page's WebViewClient, which completes the sign-in. The test then
 * opens a mission, picks the online map area, waits for the map and both its layers to load, and
 * opens the task list. SampleServer, a JUnit rule, supplies the portal, and until advances the
 * main looper between steps.
 */
package com.esri.responder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver
import com.esri.responder.architecture.coordinator.navigator.Screen
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * From the app's start, the OAuth sign-in to the replacement portal (the test plays the sign-in page's browser): a try
 * left with Back, then one sign-in page; the member's online map loads its layers and the task list shows the member's
 * task, both read from the portal's feature services with the credential of the sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

  /**
   * The rule starts the portal before each test and stops it after, so server is only usable
   * inside a test.
   */
  @get:Rule
  val sample = SampleServer()
  private val server get() = sample.server

  /** The web view of the sign-in page the app opens next. */
  private fun signInPage(): WebView {
    // Polls Robolectric's queue of started activities, taking each intent off it, until one
    // targets DefaultOAuthIntentReceiver. That intent is then used to launch the receiver for
    // real, since Robolectric only records the start.
    var intent: Intent? = null
    until("the sign-in page opened") {
      intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
      intent?.component?.className == DefaultOAuthIntentReceiver::class.java.name
    }
    val page = Robolectric.buildActivity(DefaultOAuthIntentReceiver::class.java, intent).setup().get()
    // The receiver's content root holds the WebView as its first child, and the cast fails if it
    // is anything else.
    return page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
  }

  @Test
  fun afterATryLeftWithBackTheMemberSignsInOnOnePageAndSeesTheMapAndTheirTask() {
    onlineOnWifi()

    val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
    val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
    val signIn = activity.findViewById<View>(R.id.splash_screen_enterprise_login_button)
    until("sign-in offered") { signIn.visibility == View.VISIBLE }
    signIn.performClick()
    until("on the portal sign-in") { nav.currentDestination?.label == Screen.PORTAL_LOGIN.label }
    activity.findViewById<EditText>(R.id.portal_url_editText).setText(server.baseUrl())
    val continueButton = activity.findViewById<Button>(R.id.portal_url_continue_button)
    continueButton.performClick()
    (signInPage().context as Activity).onBackPressed()
    // The first try counts as given up once the portal screen shows error text; pressing Back on
    // the page is what produces it.
    until("the sign-in given up") { !activity.findViewById<TextView>(R.id.portal_url_error_textView).text.isNullOrEmpty() }
    // The second press starts a fresh sign-in, so signInPage below waits for a new intent.
    continueButton.performClick()

    // the member signs in on the page, which sends the browser on to the approval page with the code
    val page = signInPage()
    // Posted to the URL the page last loaded, which is the login form. OkHttp follows the
    // redirect, so the final request's URL is the approval URL carrying the code.
    val form = FormBody.Builder().add("username", "responder1").add("password", "River-Resp-1").build()
    val approval = OkHttpClient().newCall(Request.Builder().url(shadowOf(page).lastLoadedUrl).post(form).build()).execute()
      .use { it.request.url.toString() }
    // The page's WebViewClient receives the approval URL just as it would for a browser
    // navigation, and finishes the sign-in from it.
    shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, approval)
    until("signed in on that one page, on the mission list") { nav.currentDestination?.label == Screen.MISSION_LIST.label }

    activity.openMission()
    // This is a lambda rather than a value because the list is rebuilt as it loads. The online
    // area is the row holding the online title view.
    val online = { activity.findViewById<RecyclerView>(R.id.map_areas_recyclerView)?.children
      ?.firstOrNull { it.findViewById<View>(R.id.map_areas_online_title_textView) != null } }
    until("the online map listed") { online() != null }
    online()!!.performClick()
    until("on the map") { nav.currentDestination?.label == Screen.MISSION_MAP.label }
    val mapView = activity.findViewById<MapView>(R.id.mission_map_mapView)
    until("the map loaded") { mapView.map?.loadStatus == LoadStatus.LOADED }
    // Both the names and the order come from the portal's web map. Each layer must reach LOADED
    // using the credential from the sign-in.
    assertEquals(listOf("Tasks" to LoadStatus.LOADED, "Damage Assessment" to LoadStatus.LOADED),
      mapView.map.operationalLayers.map { it.name to it.loadStatus })

    activity.findViewById<View>(R.id.mission_map_my_tasks).performClick()
    val tasks = { activity.findViewById<RecyclerView>(R.id.task_list_recyclerView) }
    // The list can be null, or have no children, while the screen is still opening.
    until("the task listed") { (tasks()?.childCount ?: 0) > 0 }
    assertEquals(listOf("Check levee section 4"),
      tasks().children.map { it.findViewById<TextView>(R.id.task_list_item_title_textView).text.toString() }.toList())
  }
}
