/*
 * Scaffolding for running the app under Robolectric against a StubServer: setting the device's
 * network, feeding touches to a MapView, opening a mission from the list, and running the
 * background service the app starts. SampleServer is a JUnit rule that starts the server before
 * each test, lets a test start the app signed in and wait for views while HostServices runs any
 * started ResponderService, and afterwards restores the process-wide state in order: mission
 * network, service, network, coordinators, Koin and server.
 */
package com.esri.responder

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.backgroundService.ResponderService
import com.esri.responder.architecture.network.backgroundService.commandType
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.system.tool.ConnectivityStatusTool
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import responder.stubserver.StubServer
import java.io.Serializable
import java.time.Duration
import java.util.Stack

/**
 * The device's network, as the host gives it: Wi-Fi with internet, or none ([internet] false). The app's connectivity
 * tool lives as long as the test run while Robolectric forgets its callback between tests, so the change is also handed
 * to that callback, as the system would.
 */
fun onlineOnWifi(internet: Boolean = true) {
  val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
  val capabilities = ShadowNetworkCapabilities.newInstance()
  // With internet false the capabilities stay empty, so the network has neither a transport nor
  // internet.
  if (internet) {
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
  }
  shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
  // The connectivity tool's callback field is private, so it is read by reflection and then called
  // with the new capabilities directly.
  val callback = ConnectivityStatusTool::class.java.getDeclaredField("callback").apply { isAccessible = true }
    .get(SystemUtils.connectivityTool) as ConnectivityManager.NetworkCallback
  callback.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities)
}

/**
 * A finger down and up, through the activity's window, where the point is on the whole map (the map's initial view, as
 * a user pans back to it), then the double-tap wait that confirms a single tap.
 */
fun MapView.tap(x: Double, y: Double) = stroke(x to y)

/**
 * A finger down on the first of [points] (longitude to latitude), moved through the others and up on the last, as
 * [tap] does with one point.
 */
fun MapView.stroke(vararg points: Pair<Double, Double>) {
  // Going to the initial viewpoint first makes each longitude and latitude land on the same screen
  // point whatever an earlier gesture did to the view.
  setViewpoint(map.initialViewpoint)
  val at = points.map { (x, y) -> locationToScreen(Point(x, y, SpatialReferences.getWgs84())) }
  // Every point must fall inside the view, since a touch outside it would not reach the map.
  assertTrue(at.all { it.x in 0 until width && it.y in 0 until height })
  // locationToScreen gives view coordinates, while events dispatched to the root view need window
  // coordinates, so the view's offset in the window is added.
  val inWindow = IntArray(2).also { getLocationInWindow(it) }
  val time = SystemClock.uptimeMillis()
  // For three points the events are DOWN on the first, MOVE on the second and third, and UP on the
  // third again, so the finger lifts where it last moved; one point gives DOWN and UP on it.
  val touches = listOf(MotionEvent.ACTION_DOWN to at.first()) + at.drop(1).map { MotionEvent.ACTION_MOVE to it } +
    (MotionEvent.ACTION_UP to at.last())
  touches.forEachIndexed { index, (action, point) ->
    val event = MotionEvent.obtain(time, time + 50L * index, action, (point.x + inWindow[0]).toFloat(), (point.y + inWindow[1]).toFloat(), 0)
    rootView.dispatchTouchEvent(event)
  }
  // Advancing the looper by 500 ms passes Android's 300 ms double-tap timeout, so the gesture
  // detector reports a confirmed single tap.
  shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}

/**
 * Taps the first mission of the mission list as a user does, once the list has settled: the mission listed and no
 * refresh running for a second (the list starts one each time it is shown, with its spinner up for at least half a
 * second). Then waits for the mission's overview.
 */
fun NavigationHostActivity.openMission() {
  // The views are looked up afresh on every check, since the screen's fragments can be replaced
  // meanwhile.
  val list = { findViewById<RecyclerView>(R.id.mission_list_recyclerView) }
  val settled = { list()?.isShown == true && list().childCount > 0 &&
    !findViewById<SwipeRefreshLayout>(R.id.mission_list_swipeRefreshLayout).isRefreshing }
  // since holds when the list was last seen unsettled; the wait ends once it has stayed settled
  // for over a second, as when settled at 0 ms and still settled at 1001 ms.
  var since = System.currentTimeMillis()
  until("the mission list settled") {
    if (!settled()) since = System.currentTimeMillis()
    System.currentTimeMillis() - since > 1000
  }
  list().getChildAt(0).performClick()
  val nav = (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
  // Waits until the navigation controller's current destination carries the mission overview
  // screen's label.
  until("in the mission") { nav.currentDestination?.label == Screen.MISSION_OVERVIEW.label }
}

/**
 * Runs the service the app asks to start, as the host would: one ResponderService at a time, given each command the app
 * sent.
 */
class HostServices {
  /**
   * Set while a service runs and cleared by stop(), so service is null when none runs.
   */
  private var controller: ServiceController<ResponderService>? = null
  val service: ResponderService? get() = controller?.get()
  /**
   * The command type of each start, in the order the app sent them.
   */
  val commands = mutableListOf<Serializable>()

  fun run() {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    while (true) {
      // Takes each pending start in turn and returns once none is left.
      val intent = app.nextStartedService ?: return
      // A running service receives the new intent; otherwise one is built from this intent and
      // created, as the system creates a service on its first start.
      val running = service ?: Robolectric.buildService(ResponderService::class.java, intent).create().also { controller = it }.get()
      // The PAYLOAD bundle must be present, or !! throws; its command type is recorded before the
      // command runs.
      commands += intent.getBundleExtra("PAYLOAD")!!.commandType
      running.onStartCommand(intent, 0, 1)
      // a service that stopped itself is ended, and the next start creates another
      if (shadowOf(running).isStoppedBySelf) stop()
    }
  }

  /** Ends the service, as the system does with the app's process. */
  fun stop() {
    // destroy runs the service's onDestroy, and clearing controller lets the next start build a
    // new service.
    controller?.destroy()
    controller = null
  }
}

/**
 * The replacement server with the sample content, started for each test; after it, the app's mission network is
 * disconnected and its service ended, the device is offline again, the app's coordinator and Koin start afresh and the
 * server is stopped.
 */
class SampleServer : ExternalResource() {
  /**
   * Assigned in before(), so reading it earlier throws.
   */
  lateinit var server: StubServer
  val host = HostServices()
  /**
   * Set by startSignedIn, which must run before shown reads it.
   */
  private lateinit var activity: NavigationHostActivity

  /** The app started online on Wi-Fi with responder1's session for this server stored, as after a sign-in. */
  fun startSignedIn(): NavigationHostActivity {
    onlineOnWifi()
    // The session is stored before the activity is built, so the app finds it when it starts.
    KoinInjector.koin().get<ResponderSessionInfoRepository>().update(SessionInfo("responder1",
      Member("responder1", "", "", "responder1"), server.baseUrl(), UserCredential("responder1", "River-Resp-1").toJson()))
    // setup() takes the activity through create, start and resume before it is returned.
    return Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get().also { activity = it }
  }

  /** Waits until the started app shows the view [id] and it is [ready], the host running the service meanwhile. */
  fun <T : View> shown(id: Int, what: String, ready: (T) -> Boolean = { true }): T {
    // Each check first runs any service the app started, so a view that waits on that service's
    // work can appear.
    until(what) { host.run(); activity.findViewById<T>(id)?.let { it.isShown && ready(it) } == true }
    return activity.findViewById(id)
  }

  override fun before() {
    server = StubServer.start(0, "stubs/server/sample-content.json")
  }

  override fun after() {
    // the mission network the test left connected lets go of the mission (and of the peer-to-peer ports it would take
    // once offline): the app asks its service to stop, and the service, if the test ran it, disconnects before it ends
    runCatching { KoinInjector.koin().get<AggregateServerMediator>().disconnect() }
    // Pending commands are run only when a service is already up, so cleanup never creates one;
    // stop() then ends any service.
    if (host.service != null) host.run()
    host.stop()
    // The next test starts with no network until it calls onlineOnWifi.
    onlineOnWifi(internet = false)
    // as in a new process of the app, the coordinators hold none of this test's screens or flags
    (MainCoordinator::class.java.getDeclaredField("subCoordinatorStack").apply { isAccessible = true }.get(MainCoordinator) as Stack<*>).clear()
    SharedMapViewsCoordinator.returnedFromCompletedReport = false
    // Stopping Koin lets the next test start it afresh; it comes after the steps above that fetch
    // from Koin.
    stopKoin()
    server.stop()
  }
}
