/*
 * Starts the app signed in through the SampleServer rule and waits for the mission list. It then
 * drives the real screens: opening the mission, picking popup items, switching tabs and pulling to
 * refresh. It asserts on the views and on the download states reported by
 * ResponderFileTransferMediator's downloaders. Views are looked up by id each time because screens
 * are rebuilt as the user moves between them. modifyOnThePortal edits the sample server's stored
 * item by reflection so that an update is offered, and several waits call sample.host's run on
 * every poll.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator.TaskStatusInfo
import com.esri.responder.SampleServer
import com.esri.responder.common.util.StringUtils
import com.esri.responder.openMission
import com.esri.responder.until
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * The downloads the app's screens make through ResponderFileTransferImpl's caches, from the app's start (the stored
 * session signed in again against the replacement portal, on a device with internet): the mission list's thumbnail,
 * the task status thumbnails fetched together when the mission connects, a map area downloaded, updated after a change
 * on the portal and removed on the map areas tab, a member's thumbnail on the members tab, and a report form's symbol
 * on the map's report form list.
 */
@RunWith(RobolectricTestRunner::class)
class ResponderFileTransferImplTest {

  /**
   * A JUnit rule, so the sample server is set up before start runs and torn down after each test.
   */
  @get:Rule
  val sample = SampleServer()
  private lateinit var activity: NavigationHostActivity
  private lateinit var nav: NavController
  private val missionId = "5a1e0000000000000000000000000001"
  /**
   * These getters resolve from Koin on every use, so they always reflect what Koin holds once the
   * activity has started.
   */
  private val koin get() = KoinInjector.koin()
  private val db get() = koin.get<ResponderDatabaseMediator>()
  private val files get() = koin.get<ResponderFileTransferMediator>()

  @Before
  fun start() {
    // startSignedIn returns the activity of the app's start, with the stored session.
    activity = sample.startSignedIn()
    nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
    // Both the screen's label and a bound first row are needed before any test begins.
    until("signed in again, the mission listed") { nav.currentDestination?.label == Screen.MISSION_LIST.label && missionRow() != null }
  }

  /**
   * Null until the list exists and has bound a row.
   */
  private fun missionRow(): View? = activity.findViewById<RecyclerView>(R.id.mission_list_recyclerView)?.getChildAt(0)

  private fun view(id: Int): View? = activity.findViewById(id)

  // taps the overflow button and the popup's item of that title; null when the popup has no such item
  private fun pick(overflow: View, title: Int): Unit? {
    // Each call opens a new popup, so a retry inside until reads a fresh menu each time.
    overflow.performClick()
    val popup = ShadowPopupMenu.getLatestPopupMenu()
    val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }
      .firstOrNull { it.title == activity.getString(title) } ?: return null
    // The item's listener is called directly, as a tap on the item would call it.
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    return Unit
  }

  @Test
  fun theMissionListShowsTheMissionsThumbnail() {
    val thumbnail = missionRow()!!.findViewById<ImageView>(R.id.mission_list_item_thumbnail_imageView)
    // The image view shows a default picture until the download replaces it with a BitmapDrawable.
    until("the downloaded thumbnail shown instead of the default") { thumbnail.drawable is BitmapDrawable }
  }

  @Test
  fun aMapAreaIsDownloadedAndRemovedOnTheMapAreasTab() {
    // openMission brings up the mission's screen, where the map areas tab is shown.
    activity.openMission()
    until("the area listed for download") { view(R.id.map_areas_offline_overflow_button)?.isShown == true }
    // !! fails straight away if the popup offers no Download item.
    pick(view(R.id.map_areas_offline_overflow_button)!!, R.string.download_area)!!
    // The mission has exactly one map area; single fails otherwise.
    val area = db.mapAreaDao.getAllByMissionId(missionId).single()
    until("the area downloaded") { files.mapAreaFileDownloader.downloadState(area).value is DownloadState.DOWNLOADED }
    // The DOWNLOADED state carries the folder's path; package.info there shows the contents were
    // written.
    val folder = File((files.mapAreaFileDownloader.downloadState(area).value as DownloadState.DOWNLOADED).filePath)
    assertTrue(File(folder, "package.info").exists())
    // the row, listed once the tab had opened, follows its download: on the device, under its section's title
    val status = { view(R.id.map_areas_offline_download_status_textView) as TextView? }
    val titles = { (view(R.id.map_areas_recyclerView) as RecyclerView).children
      .mapNotNull { it.findViewById<TextView>(R.id.section_title_name_textView)?.text?.toString() }.toList() }
    // Once downloaded, the row's status text is hidden and the row sits under the on-device
    // section.
    until("the area listed on the device") { status()?.visibility == View.GONE && titles().contains(activity.getString(R.string.available_maps)) }
    assertFalse(titles().contains(activity.getString(R.string.available_for_download)))

    // opened again, the tab lists the area as on the device; changed on the portal, it is offered for update after a
    // pull to refresh, and its update is downloaded at once
    activity.onBackPressed()
    // Opening the mission again builds the tab anew from what is stored.
    activity.openMission()
    until("the area on the device, the tab's refresh done") {
      status()?.visibility == View.GONE && !(view(R.id.map_areas_swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing }
    // Whole seconds, so that, say, 5.730 s past a minute becomes 5 s and is stored on the item as
    // a multiple of 1000 ms.
    val modified = Instant.now().truncatedTo(ChronoUnit.SECONDS)
    modifyOnThePortal("5a1e0000000000000000000000000006", modified)
    pullToRefresh(view(R.id.map_areas_recyclerView)!!)
    until("the update offered") { status()?.text == activity.getString(R.string.update_available) }
    // the app dates a download in whole seconds: the update comes in a later second than the change
    until("a second on") { Instant.now().epochSecond > modified.epochSecond }
    // The update is picked only after the second has turned.
    pick(view(R.id.map_areas_offline_overflow_button)!!, R.string.update_area)!!
    // Done once the download state is DOWNLOADED and the downloading layout has been hidden.
    until("the update downloaded") { files.mapAreaFileDownloader.downloadState(db.mapAreaDao.getAllByMissionId(missionId).single())
      .value is DownloadState.DOWNLOADED && view(R.id.map_areas_offline_downloading_layout)?.visibility == View.GONE }
    assertEquals(View.GONE, status()!!.visibility)
    // The shown date is the portal's modification time, formatted the way the app formats offline
    // map dates.
    assertEquals(StringUtils.formatDate(modified, StringUtils.DateFormatType.OFFLINE_MAP_ITEM),
      (view(R.id.map_areas_offline_date_textView) as TextView).text)

    // and removes it
    until("the area offered for removal") { view(R.id.map_areas_offline_overflow_button)?.let { pick(it, R.string.remove_area) } != null }
    // Removal puts the row back as available to download.
    until("the area available for download again") { status()?.text == activity.getString(R.string.available) }
    // Removing the area also deletes its folder.
    assertFalse(folder.exists())
  }

  /** The replacement portal's item [id] modified at [modified], as an edit there does (the server keeps it in its store). */
  private fun modifyOnThePortal(id: String, modified: Instant) {
    // Reads a private field by reflection, whatever the declaring object's class.
    fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
    val store = sample.server.field("store")
    // The store is locked while the item's JSON gets its new modified value, in epoch
    // milliseconds.
    synchronized(store) { ((store.field("items") as Map<*, *>)[id]!!.field("json") as JsonObject).addProperty("modified", modified.toEpochMilli()) }
  }

  /**
   * A finger pulling [view] down by half its height, through its window. Then the spinner beside it ends its
   * animation, as the device's frames end it (Robolectric draws none): a pull long enough refreshes at that end.
   */
  private fun pullToRefresh(view: View) {
    // 10 px inside the view's top-left corner in window coordinates, so every event lands on the
    // list.
    val (x, y) = IntArray(2).also { view.getLocationInWindow(it) }.map { it + 10f }
    val time = SystemClock.uptimeMillis()
    // Sent to the root view, so the touch travels through the window's normal dispatch to the
    // refresh layout.
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    (1..10).forEach { view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 20L * it, MotionEvent.ACTION_MOVE, x, y + view.height / 20f * it, 0)) }
    // Ten moves, 20 ms and a twentieth of the height apart, end half the height lower; on a 400 px
    // view the finger lifts 200 px down, at 220 ms.
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, y + view.height / 2f, 0))
    (view.parent as ViewGroup).children.single { it != view }
      .let { View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(it) }
  }

  @Test
  fun eachTaskStatusThumbnailIsDownloadedWhenTheMissionConnects() {
    // sample.host's run is called on every poll of the waits below.
    val host = sample.host
    activity.openMission()
    // Every status except UNSUPPORTED, each paired with this mission, is the key of one thumbnail.
    val statuses = Task.Status.values().filter { it != Task.Status.UNSUPPORTED }.map { TaskStatusInfo(it, missionId) }
    until("every status's thumbnail downloaded") {
      // All the thumbnails must reach DOWNLOADED.
      host.run(); statuses.all { files.taskStatusThumbnailDownloader.downloadState(it).value is DownloadState.DOWNLOADED }
    }
  }

  @Test
  fun aMembersThumbnailIsShownAndStaysCurrent() {
    // The members must be stored before the mission opens, so the members tab has someone to show.
    until("the mission's members stored") { db.memberDao.getAllByMissionId(missionId).isNotEmpty() }
    activity.openMission()
    // Selecting the menu item switches to the members tab, as a tap on it would.
    view(R.id.mission_overview_bottomNavigationView).let { (it as BottomNavigationView).selectedItemId = R.id.mission_home_menu_item_teams }
    until("the member's thumbnail shown") { (view(R.id.mission_member_item_imageView) as ImageView?)?.drawable is BitmapDrawable }
    // the state the next screen showing the member reads: the thumbnail just downloaded is not out of date
    val state = files.memberThumbnailDownloader.downloadState(db.memberDao.getById("manager1")!!)
    // 25 rounds of idling the main looper with a 20 ms sleep each, about half a second in all.
    repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    // On failure, the message shows the state found.
    assertTrue(state.value.toString(), state.value is DownloadState.DOWNLOADED)
  }

  @Test
  fun theReportFormListShowsEachFormsLayerSymbol() {
    val host = sample.host
    activity.openMission()
    // More than one child row is needed before the current map's row can be picked.
    until("the current map listed") { host.run(); (view(R.id.map_areas_recyclerView) as RecyclerView?)?.let { it.childCount > 1 } == true }
    val areas = view(R.id.map_areas_recyclerView) as RecyclerView
    (0 until areas.childCount).map { areas.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
    // The report form list can only show symbols once the forms are stored.
    until("the report forms synced") { host.run(); db.reportFormDao.getAllByMissionId(missionId).isNotEmpty() }
    // The report button appears only once the map screen is shown.
    until("the map's report button") { view(R.id.mission_map_submit_report)?.isShown == true }
    view(R.id.mission_map_submit_report)!!.performClick()
    // The image view shows a default picture until the symbol replaces it with a BitmapDrawable.
    until("the form's symbol shown instead of the default") {
      host.run(); (view(R.id.report_form_item_symbol_imageView) as ImageView?)?.drawable is BitmapDrawable
    }
  }
}
