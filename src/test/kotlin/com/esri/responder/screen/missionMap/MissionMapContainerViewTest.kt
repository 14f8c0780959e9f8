package com.esri.responder.screen.missionMap

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.getConversationKey
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.getRequiredScreenArgsParcelable
import com.esri.responder.screen.messages.messageFeed.MessageFeedView
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageView
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElement
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElementDetailsView
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureView
import com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails.MultiItemDetailsView
import com.esri.responder.screen.report.dropPoint.DropPointView
import com.esri.responder.screen.report.reportForm.ReportFormView
import com.esri.responder.screen.task.taskDetails.TaskDetailsView
import com.esri.responder.screen.task.taskList.TaskListView
import com.esri.responder.SampleServer
import com.esri.responder.openMission
import com.esri.responder.stroke
import com.esri.responder.tap
import com.esri.responder.until
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.util.Date

/**
 * The mission map from the app's start (signed in as responder1, online, the replacement portal's mission opened from
 * the mission list and its online map from the map areas): taps on the map open the details of what lies there, and
 * the map tools measure (on a downloaded map area, only inside its layers), change the basemap and list the bookmarks.
 * Back from a conversation, the map takes taps again; with a panel half open, the bottom navigation and the buttons
 * take theirs. A report's point, dropped on the map by taps in the window, is confirmed and opens the form at it. A new
 * geomessage's drawing is made by a stroke, not by a tap.
 */
@RunWith(RobolectricTestRunner::class)
class MissionMapContainerViewTest {

  @get:Rule
  val sample = SampleServer()
  private lateinit var activity: NavigationHostActivity
  private lateinit var mapView: MapView
  private lateinit var mapScreen: MissionMapContainerView
  private val missionId = "5a1e0000000000000000000000000001"
  private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

  private fun task(id: String, x: Double, y: Double) = Task(id, 1, missionId, "responder1", "manager1", Instant.now(),
    null, null, null, "", null, Task.Status.ASSIGNED, Task.Priority.HIGH, id, null, Instant.ofEpochMilli(2384424000000),
    Location(x, y), emptySet(), isStoredOnSever = false)

  /** The mission's online map, or with [downloadedArea] its map area "Downtown", downloaded on the map areas tab first. */
  private fun openMissionMap(vararg tasks: Task, downloadedArea: Boolean = false) {
    val db = KoinInjector.koin().get<ResponderDatabaseMediator>()
    db.taskDao.insertOrReplace(tasks.toList())
    // manager1's chat with the member
    db.messageDao.insertOrReplace(Message("c1", missionId, MemberType.MANAGER, Message.MessageType.CHAT, "manager1",
      setOf("responder1"), emptySet(), Instant.now(), Instant.ofEpochMilli(2384424000000), location = null,
      chatText = "Status?", chatConversationKey = getConversationKey("manager1", setOf("responder1"), emptySet())))
    activity = sample.startSignedIn()
    activity.openMission()
    val row = { title: Int -> activity.findViewById<RecyclerView>(R.id.map_areas_recyclerView)?.children
      ?.firstOrNull { it.findViewById<View>(title) != null } }
    if (downloadedArea) {
      sample.shown<View>(R.id.map_areas_offline_overflow_button, "the area listed for download").performClick()
      val popup = ShadowPopupMenu.getLatestPopupMenu()
      shadowOf(popup).onMenuItemClickListener.onMenuItemClick((0 until popup.menu.size()).map { popup.menu.getItem(it) }
        .single { it.title == activity.getString(R.string.download_area) })
      val files = KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaFileDownloader
      until("the area downloaded") { db.mapAreaDao.getAllByMissionId(missionId).all { files.downloadState(it).value is DownloadState.DOWNLOADED } }
      until("the area on the device") { row(R.id.map_areas_offline_title_textView)?.hasOnClickListeners() == true }
    }
    val map = if (downloadedArea) R.id.map_areas_offline_title_textView else R.id.map_areas_online_title_textView
    until("the map listed") { row(map) != null }
    row(map)!!.performClick()
    until("the map loaded") { navHost.navController.currentDestination?.label == Screen.MISSION_MAP.label &&
      activity.findViewById<MapView>(R.id.mission_map_mapView).map?.loadStatus == LoadStatus.LOADED }
    mapView = activity.findViewById(R.id.mission_map_mapView)
    mapScreen = navHost.childFragmentManager.primaryNavigationFragment as MissionMapContainerView
  }

  private fun panel(): Fragment? = mapScreen.childFragmentManager.findFragmentById(R.id.mission_map_sliding_fragment)

  /** The map tools button (a second later: it takes no quick second click), then the tool in the sheet it opens. */
  private fun mapTool(id: Int) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    activity.findViewById<View>(R.id.mission_map_mapTools_floatingButton).performClick()
    ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
  }

  @Test
  fun aTapOpensTheDetailsOfWhatLiesThereAndOnEmptyMapChangesNothing() {
    // t1 lies alone, t2 on the feature of the web map's Tasks layer
    openMissionMap(task("t1", -122.425, 37.765), task("t2", -122.4101, 37.781))
    until("the tasks on the map") {
      mapView.graphicsOverlays.flatMap { it.graphics }.map { it.attributes["graphic_id"] }.containsAll(listOf("t1", "t2"))
    }

    mapView.tap(-122.425, 37.765)
    until("task details") { panel() is TaskDetailsView }
    assertEquals("t1", panel()!!.arguments.getRequiredScreenArgs(Screen.Args.TASK_ID))

    // the feature of the web map's damage assessment layer
    mapView.tap(-122.416, 37.776)
    until("map element details") { panel() is MapElementDetailsView }
    assertEquals("Damage Assessment", SystemUtils.gson.fromJson(
      panel()!!.arguments.getRequiredScreenArgs(Screen.Args.IDENTIFY_RESULT), MapElement::class.java).contentTitle)

    mapView.tap(-122.4101, 37.781)
    until("multi-item details") { panel() is MultiItemDetailsView }

    // back closes the details and clears the selection; then a tap where nothing lies opens nothing
    activity.onBackPressed()
    until("the details closed") { panel() == null }
    mapView.tap(-122.428, 37.788)
    Thread.sleep(1000) // the identify of the tap
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertNull(panel())

    // a feature of the web map's Tasks layer, which has no popup definition: its title and its fields
    mapView.tap(-122.4182, 37.7751)
    val tasksFeature = { (panel() as? MapElementDetailsView)?.let { SystemUtils.gson.fromJson(
      it.arguments.getRequiredScreenArgs(Screen.Args.IDENTIFY_RESULT), MapElement::class.java) }?.takeIf { it.contentTitle == "Tasks" } }
    until("the Tasks feature's details") { tasksFeature() != null }
    assertTrue(tasksFeature()!!.title.isNotEmpty())
    assertEquals("Close road at Mill St", tasksFeature()!!.attributes.single { it.label == "name" }.value)
    assertEquals(SimpleDateFormat().format(Date(1764554400000)),
      tasksFeature()!!.attributes.single { it.label == "due_date" }.value)

    // Messages -> the conversation -> Back: the map, rebuilt, has no loading veil over it, and takes the taps
    activity.findViewById<View>(R.id.mission_map_my_messages).performClick()
    sample.shown<RecyclerView>(R.id.mission_feed_recyclerView, "the conversation listed") { it.childCount > 0 }
      .getChildAt(0).performClick()
    until("in the conversation") { navHost.navController.currentDestination?.label == Screen.CHAT_CONVERSATION.label }
    activity.onBackPressed()
    mapView = sample.shown(R.id.mission_map_mapView, "back on the map") { it.map?.loadStatus == LoadStatus.LOADED }
    mapScreen = navHost.childFragmentManager.primaryNavigationFragment as MissionMapContainerView
    assertFalse(activity.findViewById<View>(R.id.mission_map_loading_frameLayout).isShown)
    // the feed, open again over the map's lower part, closed from the bottom navigation
    tapInWindow(activity.findViewById(R.id.mission_map_my_messages))
    until("the panel closed") { BottomSheetBehavior.from(activity.findViewById<View>(R.id.mission_map_sliding_bottomSheet)).state ==
      BottomSheetBehavior.STATE_COLLAPSED }
    mapView.tap(-122.425, 37.765)
    until("task details again") { panel() is TaskDetailsView }
  }

  /** A finger down and up on the middle of [view], which shows there, through its window, then the click it posts. */
  private fun tapInWindow(view: View) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }.let { (x, y) -> x + view.width / 2 to y + view.height / 2 }
    assertTrue("${view.resources.getResourceEntryName(view.id)} shown at its middle",
      Rect().let { view.getGlobalVisibleRect(it) && it.contains(at.first, at.second) })
    val time = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
      view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * it, it, at.first.toFloat(), at.second.toFloat(), 0))
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
  }

  @Test
  fun withAPanelHalfOpenTheBottomNavigationAndTheButtonsTakeTheirTaps() {
    openMissionMap()
    // the location button before the device has a location fix recenters the online map on it
    assertNull(mapView.locationDisplay.location)
    tapInWindow(activity.findViewById(R.id.mission_map_location_floatingButton))
    until("recentering") { mapView.locationDisplay.autoPanMode == LocationDisplay.AutoPanMode.RECENTER }
    val sheet = BottomSheetBehavior.from(activity.findViewById<View>(R.id.mission_map_sliding_bottomSheet))
    val open = { screen: Class<*> -> screen.isInstance(panel()) && sheet.state == BottomSheetBehavior.STATE_HALF_EXPANDED }
    tapInWindow(activity.findViewById(R.id.mission_map_my_messages))
    until("the feed half open") { open(MessageFeedView::class.java) }
    // Tasks switches the panel; Tasks again closes it
    tapInWindow(activity.findViewById(R.id.mission_map_my_tasks))
    until("the task list in the panel") { open(TaskListView::class.java) }
    tapInWindow(activity.findViewById(R.id.mission_map_my_tasks))
    until("the panel closed") { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }

    // with the feed half open, the action button opens the geomessage buttons, and the point starts a geomessage
    tapInWindow(activity.findViewById(R.id.mission_map_my_messages))
    until("the feed half open again") { open(MessageFeedView::class.java) }
    tapInWindow(activity.findViewById(R.id.mission_map_actionButton_floatingButton))
    val point = activity.findViewById<View>(R.id.mission_map_geomessage_point_floatingButton)
    until("the geomessage buttons") { point.isShown && point.translationY == -point.resources.getDimension(R.dimen.fab_animation_124) }
    tapInWindow(point)
    until("a new geomessage") { panel() is CreateGeomessageView }
  }

  @Test
  fun inDrawingModeATapDrawsNothingAndAStrokeDrawsTheLineStroked() {
    openMissionMap()
    tapInWindow(activity.findViewById(R.id.mission_map_actionButton_floatingButton))
    tapInWindow(sample.shown(R.id.mission_map_geomessage_drawing_floatingButton, "the geomessage buttons") {
      it.translationY == -it.resources.getDimension(R.dimen.fab_animation_62) })
    until("a new drawing") { panel() is CreateGeomessageView }
    val delete = activity.findViewById<View>(R.id.mission_draw_content_delete_action)
    val lines = { mapView.graphicsOverlays.flatMap { it.graphics }.mapNotNull { it.geometry as? Polyline } }
    val before = lines()
    mapView.tap(-122.425, 37.765)
    Thread.sleep(500)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertFalse(delete.isShown)
    assertEquals(before, lines())

    val stroked = listOf(-122.425 to 37.765, -122.42 to 37.77, -122.415 to 37.765)
    mapView.stroke(*stroked.toTypedArray())
    until("the drawing") { delete.isShown }
    val vertices = (lines() - before).single().parts.partsAsPoints.map { GeometryEngine.project(it, SpatialReferences.getWgs84()) as Point }
      .distinct()
    assertEquals(stroked.size, vertices.size)
    stroked.zip(vertices).forEach { (at, vertex) ->
      assertEquals(at.first, vertex.x, 0.0005)
      assertEquals(at.second, vertex.y, 0.0005)
    }
  }

  @Test
  fun aPointDroppedOnTheMapDeletedDroppedAgainAndSelectedOpensTheFormAtIt() {
    openMissionMap()
    // the map faces north: no compass
    assertFalse(activity.findViewById<View>(R.id.mission_map_compass_floatingButton).isShown)
    tapInWindow(activity.findViewById(R.id.mission_map_submit_report))
    tapInWindow(sample.shown(R.id.report_form_item_start_button, "the form listed"))
    tapInWindow(ShadowDialog.getLatestDialog().findViewById(R.id.report_form_location_selector_custom_location_layout))
    until("the drop point") { panel() is DropPointView }
    val coordinates = activity.findViewById<TextView>(R.id.drop_point_coordinates_textView)
    val noLocation = activity.getString(R.string.no_location_defined)
    // a tap on the panel's text is the panel's: no point is dropped on the map under it
    tapInWindow(coordinates)
    Thread.sleep(1000)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertEquals(noLocation, coordinates.text)
    mapView.tap(-122.425, 37.765)
    until("the point's coordinates") { coordinates.text != noLocation }
    tapInWindow(activity.findViewById(R.id.drop_point_delete_imageButton))
    until("the point deleted") { coordinates.text == noLocation }
    mapView.tap(-122.428, 37.788)
    until("the point's coordinates again") { coordinates.text != noLocation }
    tapInWindow(activity.findViewById(R.id.drop_point_select_imageButton))
    until("the form") { navHost.childFragmentManager.primaryNavigationFragment is ReportFormView }
    val at = navHost.childFragmentManager.primaryNavigationFragment!!.arguments.getRequiredScreenArgsParcelable(Screen.Args.LOCATION) as Location
    assertEquals(-122.428, at.longitude, 0.0005)
    assertEquals(37.788, at.latitude, 0.0005)
  }

  private fun measurement() = NumberFormat.getInstance().parse(panel()!!.requireView()
    .findViewById<TextView>(R.id.mission_measure_measurement_textView).text.toString())!!.toDouble()

  /** Measure from the map tools, then taps on the map at [from] and [to] (longitude to latitude): the distance shown. */
  private fun measuredDistance(from: Pair<Double, Double>, to: Pair<Double, Double>): Double {
    mapTool(R.id.map_tool_picker_measure_layout)
    until("measure") { panel() is MeasureView }
    mapView.tap(from.first, from.second)
    mapView.tap(to.first, to.second)
    until("the distance") { measurement() > 0 }
    return measurement()
  }

  /** Area chosen in the measure's type, then three taps on the map: the area shown. */
  private fun measuredAreaOfThreeTaps(): Double {
    panel()!!.requireView().findViewById<Spinner>(R.id.mission_measure_type_spinner).setSelection(1)
    until("area") { measurement() == 0.0 }
    mapView.tap(-122.42, 37.77)
    mapView.tap(-122.41, 37.77)
    mapView.tap(-122.41, 37.78)
    until("the area") { measurement() > 0 }
    return measurement()
  }

  /** Runs [block] with the app's spinners as on a device: a selection is told after the layout (not at once with no view). */
  private fun withRealSpinnerSelection(block: () -> Unit) {
    System.setProperty("robolectric.useRealSpinnerSelection", "true")
    try {
      block()
    } finally {
      System.clearProperty("robolectric.useRealSpinnerSelection")
    }
  }

  @Test
  fun measureShowsTheDistanceOfTwoTapsAndTheAreaOfThree() {
    withRealSpinnerSelection {
      openMissionMap()
      // about 880 m (in feet) along the parallel
      assertEquals(2880.0, measuredDistance(-122.42 to 37.77, -122.41 to 37.77), 40.0)

      // half of 880 m by 1112 m (in square feet)
      assertEquals(5.2e6, measuredAreaOfThreeTaps(), 0.15e6)
      // two taps more make an area of over 2 km², shown whole
      mapView.tap(-122.428, 37.788)
      mapView.tap(-122.428, 37.771)
      until("the larger area") { measurement() > 2e7 }
      assertEquals(2.6e7, measurement(), 0.1e7)
      assertTrue(panel() is MeasureView)
    }
  }

  @Test
  fun areaAfterFeetIsChosenAgainInTheUnitsIsMeasuredInSquareFeet() {
    withRealSpinnerSelection {
      openMissionMap()
      assertEquals(2880.0, measuredDistance(-122.42 to 37.77, -122.41 to 37.77), 40.0)
      val units = panel()!!.requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner)
      units.setSelection(1)
      until("in yards") { measurement() < 1000 }
      units.setSelection(0)
      until("in feet again") { measurement() > 2000 }

      val area = measuredAreaOfThreeTaps()
      // square feet, the unit the units show
      assertEquals(0, units.selectedItemPosition)
      assertEquals(5.2e6, area, 0.15e6)
    }
  }

  @Test
  fun measureOnADownloadedAreaMeasuresTapsInsideItsLayersAndRefusesOneOutside() {
    openMissionMap(downloadedArea = true)
    // inside the extent of the area's Tasks layer (its two features): about 615 m (in feet)
    assertEquals(2020.0, measuredDistance(-122.418 to 37.776, -122.411 to 37.776), 40.0)
    // on the screen, but outside that extent: refused and not measured
    mapView.tap(-122.405, 37.783)
    until("refused") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.eaf_element_not_in_map_extent_error_message) }
    assertEquals(2020.0, measurement(), 40.0)
  }

  @Test
  fun theBasemapGalleryListsThePortalsBasemapsAndChangesTheMapsBasemap() {
    openMissionMap()
    // the bookmarks start with the map's initial view
    mapTool(R.id.map_tool_picker_bookmarks_layout)
    shadowOf(Looper.getMainLooper()).idle()
    val bookmarks = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter
    assertEquals(listOf("Initial view", "North gate"), (0 until bookmarks.count).map { bookmarks.getItem(it) })
    ShadowDialog.getLatestDialog().dismiss()

    // each choice opens the gallery again (it closes on a choice) and switches the map's basemap
    assertEquals("Blank", mapView.map.basemap.name)
    listOf("Topographic", "Streets", "Topographic").forEach { choice ->
      mapTool(R.id.map_tool_picker_basemap_layout)
      shadowOf(Looper.getMainLooper()).idle()
      val gallery = mapScreen.childFragmentManager.fragments.last().requireView()
        .findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view)
      until("the basemaps listed") { gallery.childCount == 2 }
      val items = gallery.children.associateBy { it.findViewById<TextView>(R.id.basemap_item_title_textView).text.toString() }
      assertEquals(setOf("Streets", "Topographic"), items.keys)
      items.getValue(choice).performClick()
      until("the basemap changed to $choice") { mapView.map.basemap.name == choice }
    }
  }
}
