package com.esri.responder.architecture.network.responderNetwork.impl

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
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
import com.esri.responder.openMission
import com.esri.responder.until
import com.google.android.material.bottomnavigation.BottomNavigationView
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

/**
 * The downloads the app's screens make through ResponderFileTransferImpl's caches, from the app's start (the stored
 * session signed in again against the replacement portal, on a device with internet): the mission list's thumbnail,
 * the task status thumbnails fetched together when the mission connects, a map area downloaded and removed on the map
 * areas tab, a member's thumbnail on the members tab, and a report form's symbol on the map's report form list.
 */
@RunWith(RobolectricTestRunner::class)
class ResponderFileTransferImplTest {

  @get:Rule
  val sample = SampleServer()
  private lateinit var activity: NavigationHostActivity
  private lateinit var nav: NavController
  private val missionId = "5a1e0000000000000000000000000001"
  private val koin get() = KoinInjector.koin()
  private val db get() = koin.get<ResponderDatabaseMediator>()
  private val files get() = koin.get<ResponderFileTransferMediator>()

  @Before
  fun start() {
    activity = sample.startSignedIn()
    nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
    until("signed in again, the mission listed") { nav.currentDestination?.label == Screen.MISSION_LIST.label && missionRow() != null }
  }

  private fun missionRow(): View? = activity.findViewById<RecyclerView>(R.id.mission_list_recyclerView)?.getChildAt(0)

  private fun view(id: Int): View? = activity.findViewById(id)

  // taps the overflow button and the popup's item of that title; null when the popup has no such item
  private fun pick(overflow: View, title: Int): Unit? {
    overflow.performClick()
    val popup = ShadowPopupMenu.getLatestPopupMenu()
    val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }
      .firstOrNull { it.title == activity.getString(title) } ?: return null
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    return Unit
  }

  @Test
  fun theMissionListShowsTheMissionsThumbnail() {
    val thumbnail = missionRow()!!.findViewById<ImageView>(R.id.mission_list_item_thumbnail_imageView)
    until("the downloaded thumbnail shown instead of the default") { thumbnail.drawable is BitmapDrawable }
  }

  @Test
  fun aMapAreaIsDownloadedAndRemovedOnTheMapAreasTab() {
    activity.openMission()
    until("the area listed for download") { view(R.id.map_areas_offline_overflow_button)?.isShown == true }
    pick(view(R.id.map_areas_offline_overflow_button)!!, R.string.download_area)!!
    val area = db.mapAreaDao.getAllByMissionId(missionId).single()
    until("the area downloaded") { files.mapAreaFileDownloader.downloadState(area).value is DownloadState.DOWNLOADED }
    val folder = File((files.mapAreaFileDownloader.downloadState(area).value as DownloadState.DOWNLOADED).filePath)
    assertTrue(File(folder, "package.info").exists())

    // opened again, the tab lists the area as on the device and removes it
    activity.onBackPressed()
    activity.openMission()
    until("the area offered for removal") { view(R.id.map_areas_offline_overflow_button)?.let { pick(it, R.string.remove_area) } != null }
    until("the area available for download again") {
      (view(R.id.map_areas_offline_download_status_textView) as TextView?)?.text == activity.getString(R.string.available)
    }
    assertFalse(folder.exists())
  }

  @Test
  fun eachTaskStatusThumbnailIsDownloadedWhenTheMissionConnects() {
    val host = sample.host
    activity.openMission()
    val statuses = Task.Status.values().filter { it != Task.Status.UNSUPPORTED }.map { TaskStatusInfo(it, missionId) }
    until("every status's thumbnail downloaded") {
      host.run(); statuses.all { files.taskStatusThumbnailDownloader.downloadState(it).value is DownloadState.DOWNLOADED }
    }
  }

  @Test
  fun aMembersThumbnailIsShownAndStaysCurrent() {
    until("the mission's members stored") { db.memberDao.getAllByMissionId(missionId).isNotEmpty() }
    activity.openMission()
    view(R.id.mission_overview_bottomNavigationView).let { (it as BottomNavigationView).selectedItemId = R.id.mission_home_menu_item_teams }
    until("the member's thumbnail shown") { (view(R.id.mission_member_item_imageView) as ImageView?)?.drawable is BitmapDrawable }
    // the state the next screen showing the member reads: the thumbnail just downloaded is not out of date
    val state = files.memberThumbnailDownloader.downloadState(db.memberDao.getById("manager1")!!)
    repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    assertTrue(state.value.toString(), state.value is DownloadState.DOWNLOADED)
  }

  @Test
  fun theReportFormListShowsEachFormsLayerSymbol() {
    val host = sample.host
    activity.openMission()
    until("the current map listed") { host.run(); (view(R.id.map_areas_recyclerView) as RecyclerView?)?.let { it.childCount > 1 } == true }
    val areas = view(R.id.map_areas_recyclerView) as RecyclerView
    (0 until areas.childCount).map { areas.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
    until("the report forms synced") { host.run(); db.reportFormDao.getAllByMissionId(missionId).isNotEmpty() }
    until("the map's report button") { view(R.id.mission_map_submit_report)?.isShown == true }
    view(R.id.mission_map_submit_report)!!.performClick()
    until("the form's symbol shown instead of the default") {
      host.run(); (view(R.id.report_form_item_symbol_imageView) as ImageView?)?.drawable is BitmapDrawable
    }
  }
}
