package com.esri.responder

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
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
  if (internet) {
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
  }
  shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
  val callback = ConnectivityStatusTool::class.java.getDeclaredField("callback").apply { isAccessible = true }
    .get(SystemUtils.connectivityTool) as ConnectivityManager.NetworkCallback
  callback.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities)
}

/**
 * A finger down and up where the point is on the whole map (the map's initial view, as a user pans back to it), then
 * the double-tap wait that confirms a single tap.
 */
fun MapView.tap(x: Double, y: Double) {
  setViewpoint(map.initialViewpoint)
  val at = locationToScreen(Point(x, y, SpatialReferences.getWgs84()))
  assertTrue(at.x in 0 until width && at.y in 0 until height)
  val time = SystemClock.uptimeMillis()
  listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
    dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * it, it, at.x.toFloat(), at.y.toFloat(), 0))
  }
  shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}

/** Runs the service the app asks to start, as the host would: one ResponderService, given each command the app sent. */
class HostServices {
  private var controller: ServiceController<ResponderService>? = null
  val service: ResponderService? get() = controller?.get()
  val commands = mutableListOf<Serializable>()

  fun run() {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    while (true) {
      val intent = app.nextStartedService ?: return
      val running = service ?: Robolectric.buildService(ResponderService::class.java, intent).create().also { controller = it }.get()
      commands += intent.getBundleExtra("PAYLOAD")!!.commandType
      running.onStartCommand(intent, 0, 1)
    }
  }

  /** Ends the service, as the system does with the app's process. */
  fun stop() {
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
  lateinit var server: StubServer
  val host = HostServices()
  private lateinit var activity: NavigationHostActivity

  /** The app started online on Wi-Fi with responder1's session for this server stored, as after a sign-in. */
  fun startSignedIn(): NavigationHostActivity {
    onlineOnWifi()
    KoinInjector.koin().get<ResponderSessionInfoRepository>().update(SessionInfo("responder1",
      Member("responder1", "", "", "responder1"), server.baseUrl(), UserCredential("responder1", "River-Resp-1").toJson()))
    return Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get().also { activity = it }
  }

  /** Waits until the started app shows the view [id] and it is [ready], the host running the service meanwhile. */
  fun <T : View> shown(id: Int, what: String, ready: (T) -> Boolean = { true }): T {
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
    if (host.service != null) host.run()
    host.stop()
    onlineOnWifi(internet = false)
    // as in a new process of the app, the coordinators hold none of this test's screens or flags
    (MainCoordinator::class.java.getDeclaredField("subCoordinatorStack").apply { isAccessible = true }.get(MainCoordinator) as Stack<*>).clear()
    SharedMapViewsCoordinator.returnedFromCompletedReport = false
    stopKoin()
    server.stop()
  }
}
