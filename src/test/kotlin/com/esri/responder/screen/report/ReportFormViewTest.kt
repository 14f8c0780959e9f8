/*
 * Files reports through the full app against the sample server and then reads them back two ways:
 * from the server's feature layer through storedReport, and through the app's report details,
 * reached by a tap on the map in sentReportsDetails. Each test places the device at a known
 * location so that Use my location puts the report at a point the later map tap hits. The tests
 * wait for the mission's reports to sync before filing, then drive the question list by scrolling,
 * since rows are rebound as they leave and enter the screen, and every check re-reads the row
 * views through lambdas rather than holding old views.
 */
package com.esri.responder.screen.report

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.arcgis.queryFeatures
import com.esri.responder.architecture.network.arcgis.toReport
import com.esri.responder.architecture.network.missionServer.impl.MissionServerTest
import com.esri.responder.common.view.recyclerView.AttachmentAdapter
import com.esri.responder.SampleServer
import com.esri.responder.openMission
import com.esri.responder.tap
import com.esri.responder.until
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.util.Base64

/**
 * A report filed from the app's start (the map's task list -> the task -> Submit a report -> Use my location): the
 * damage level and the hazards the member chooses stay chosen after the form's list redraws; the damage level is
 * stored as chosen and the hazards as the choices joined with ",", read back with every choice; a fraction in the
 * integer question is refused; the report's details, opened by a tap on the report on the map, show each answer. A
 * form scrolled to its end and back, its rows drawn again for other questions, shows and stores each question's own
 * answer, and the pictures picked before the scroll are listed and can be removed; the sent report's details show the
 * picture sent with it.
 */
@RunWith(RobolectricTestRunner::class)
class ReportFormViewTest {

  /**
   * startSignedIn, shown and host all come from this rule's server.
   */
  @get:Rule
  val sample = SampleServer()

  /** The app started signed in, on a device that knows where it is and lets the app read it. */
  private fun startWhereTheDeviceIs(): NavigationHostActivity {
    // Granting both location permissions lets Use my location read the location without a
    // permission prompt.
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    // The same point is tapped later in sentReportsDetails to find the sent report on the map.
    shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
      Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.765; longitude = -122.425 })
    return sample.startSignedIn()
  }

  /** responder1's report as the server stores it, read by the app's reader of the form's layer. */
  private fun storedReport(db: ResponderDatabaseMediator) = db.reportFormDao.getAll().single().let { form ->
    val layer = db.missionArcGISDataDao.getById(form.missionId)!!.featureLayerInfo.reportFormIdLayerInfoMap.getValue(form.id)
    // Runs on the IO dispatcher so the main looper stays free, letting until keep running it while
    // the query waits for the server.
    val query = CoroutineScope(Dispatchers.IO).async { layer.queryFeatures("created_user = 'responder1'").second.single() }
    // until polls here instead of blocking, because blocking at once would stall the main looper
    // the answer may depend on.
    until("the server answers") { query.isCompleted }
    // The query has completed, so await returns its one feature at once, or rethrows the query's
    // failure; single throws unless exactly one feature matched.
    runBlocking { query.await() }
  }

  /**
   * Back on the map, the panel left half open is closed with [panelButton], the map's button that opened it. Then a tap
   * on the member's sent report: it lies there as the app's graphic and as a feature of the web map's report layer, so
   * the tap lists both, and the report's row (the member's own user name under it) opens its details, which this gives.
   */
  private fun sentReportsDetails(activity: NavigationHostActivity, db: ResponderDatabaseMediator, panelButton: Int): RecyclerView {
    val host = sample.host
    val mapView = sample.shown<MapView>(R.id.mission_map_mapView, "back on the map")
    val panel = BottomSheetBehavior.from(activity.findViewById<View>(R.id.mission_map_sliding_bottomSheet))
    // Returning from the form leaves the panel half open over the map.
    until("the panel half open") { panel.state == BottomSheetBehavior.STATE_HALF_EXPANDED }
    // The panel is closed so the map tap below isn't taken by the panel.
    activity.findViewById<View>(panelButton).performClick()
    until("the panel closed") { panel.state == BottomSheetBehavior.STATE_COLLAPSED }
    // single fails if the database holds no report by responder1 or more than one.
    val reportId = db.reportDao.getAll().single { it.creatorUsername == "responder1" }.id
    // Each poll runs the host and looks for the report's graphic_id in any overlay.
    until("the report on the map") { host.run(); mapView.graphicsOverlays.flatMap { it.graphics }.any { it.attributes["graphic_id"] == reportId } }
    // The device location set by startWhereTheDeviceIs, where Use my location placed the report.
    mapView.tap(-122.425, 37.765)
    val report = { activity.findViewById<RecyclerView>(R.id.mission_feed_content_recyclerView)?.children?.firstOrNull {
      it.findViewById<TextView>(R.id.mission_item_details_description_textView).text == "responder1" } }
    until("the report among what lies there") { host.run(); report() != null }
    report()!!.performClick()
    // Waits for more than one row, so the details hold more than a header.
    return sample.shown(R.id.report_details_recyclerView, "report details") { it.childCount > 1 }
  }

  @Test
  fun checkedHazardsAreStoredJoinedAndReadBackWithEveryChoice() {
    val activity = startWhereTheDeviceIs()
    val koin = KoinInjector.koin()
    val host = sample.host

    activity.openMission()
    // the mission's map, then its task list
    val areas = sample.shown<RecyclerView>(R.id.map_areas_recyclerView, "the current map listed") { it.childCount > 1 }
    (0 until areas.childCount).map { areas.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
    sample.shown<View>(R.id.mission_map_my_tasks, "the map's tasks").performClick()
    sample.shown<RecyclerView>(R.id.task_list_recyclerView, "the member's task listed") { it.childCount > 0 }.getChildAt(0).performClick()
    // the form opens on what the mission's sync stored
    val db = koin.get<ResponderDatabaseMediator>()
    // the mission's reports synced (after its forms), as the sync would otherwise replace the stored reports with the
    // server's list taken before the member's report
    until("the mission's reports synced") { host.run(); db.reportDao.getAll().isNotEmpty() }
    sample.shown<View>(R.id.task_details_submit_report_button, "the task").performClick()
    // Read from the latest dialog on each poll, since the dialog may not exist yet.
    val useMyLocation = { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.report_form_location_selector_device_location_layout) }
    until("the choice of location") { useMyLocation() != null }
    useMyLocation()!!.performClick()

    // The form counts as open once its list has at least one row.
    val questions = sample.shown<RecyclerView>(R.id.report_form_report_questions_recyclerView, "the form") { it.childCount > 0 }
    // A lambda rather than a stored view, because scrolling rebinds rows and a stored radio group
    // could end up showing another question; firstNotNullOf throws if no row on screen has one.
    val damageLevel = { questions.children.firstNotNullOf { it.findViewById<RadioGroup>(R.id.report_question_single_choice_radioGroup) } }
    damageLevel().children.single { (it as RadioButton).text == "Major" }.performClick()
    // Position 3 brings the hazards question on screen.
    questions.scrollToPosition(3)
    val hazards = { (0 until questions.childCount).firstNotNullOf { questions.getChildAt(it).findViewById<LinearLayout>(R.id.report_question_multi_choice_layout) } }
    // hazards() throws until its row is laid out; runCatching turns that into a false poll.
    until("the hazards question") { host.run(); runCatching { hazards() }.isSuccess }
    hazards().getChildAt(0).performClick()
    hazards().getChildAt(2).performClick()
    // Forcing every row to rebind checks that the choices come from the adapter's state, not from
    // views that kept their check marks.
    questions.adapter!!.notifyDataSetChanged()
    until("the form redrawn") { !questions.isLayoutRequested }
    // The first and third of the three boxes stay checked after the redraw.
    assertEquals(listOf(true, false, true), (0 until hazards().childCount).map { (hazards().getChildAt(it) as CheckBox).isChecked })
    // scrolled back up, the damage level is drawn again with the member's choice
    questions.scrollToPosition(1)
    until("the damage level redrawn") { !questions.isLayoutRequested }
    // Exactly one radio button is checked, and it is the one chosen before scrolling away.
    assertEquals("Major", (damageLevel().children.single { (it as RadioButton).isChecked } as RadioButton).text)
    // the integer question refuses a fraction and takes a whole number
    questions.scrollToPosition(3)
    until("the form scrolled") { !questions.isLayoutRequested }
    // single throws if no row, or more than one, has a title starting with People affected.
    val peopleAffected = (0 until questions.childCount).map { questions.getChildAt(it) }.single {
      it.findViewById<TextView>(R.id.report_question_text_title_textView)?.text?.startsWith("People affected") == true
    }.findViewById<EditText>(R.id.report_question_text_editText)
    // A fraction in the integer question makes the submit fail with the invalid-report dialog.
    peopleAffected.setText("3.5")
    activity.findViewById<View>(R.id.report_form_submit_button).performClick()
    until("the report refused") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text ==
      activity.getString(R.string.report_invalid_message) }
    // Dismissed so the next getLatestDialog check reads the new dialog and not the refusal.
    ShadowDialog.getLatestDialog().dismiss()
    peopleAffected.setText("4")
    activity.findViewById<View>(R.id.report_form_submit_button).performClick()
    // The message confirms that the report was submitted and the task completed.
    until("the report submitted") { host.run(); ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text ==
      activity.getString(R.string.report_submission_task_completed_success_message) }

    val form = db.reportFormDao.getAll().single()
    val stored = storedReport(db)
    // The server stores the checked hazards joined with a comma in list order, and the damage
    // level as the chosen text.
    assertEquals("Debris,Power lines down" to "Major", stored.attributes["hazards"] to stored.attributes["damage_level"])
    // Read back through toReport, the joined text is split into the same two choices.
    assertTrue(Report.Answer.MultipleChoiceAnswer("hazards", setOf("Debris", "Power lines down")) in stored.toReport(form, emptySet())!!.answers)

    // The task list button opened the panel in this test, so it is the one that closes it.
    val details = sentReportsDetails(activity, db, R.id.mission_map_my_tasks)
    val answers = mutableMapOf<String, List<String>>()
    (0 until details.adapter!!.itemCount).forEach { position ->
      details.scrollToPosition(position)
      until("the answers laid out") { !details.isLayoutRequested }
      details.children.forEach { item ->
        val title = item.findViewById<TextView>(R.id.report_details_item_title_textView) ?: return@forEach
        answers[title.text.toString()] = item.findViewById<RecyclerView>(R.id.report_details_item_recyclerView).children
          .map { it.findViewById<TextView>(R.id.item_textView).text.toString() }.toList()
      }
    }
    // Compared as a number, so 4 and 4.0 both pass.
    assertEquals(4.0, answers.getValue("People affected").single().toDouble(), 0.0)
    // The details list both chosen hazards separately, not the joined text.
    assertEquals(listOf("Debris", "Power lines down"), answers["Hazards"])
  }

  @Test
  fun eachRowOfTheFormScrolledToItsEndAndBackShowsAndStoresItsOwnAnswer() {
    val activity = startWhereTheDeviceIs()
    val db = KoinInjector.koin().get<ResponderDatabaseMediator>()
    val host = sample.host
    activity.openMission()
    val areas = sample.shown<RecyclerView>(R.id.map_areas_recyclerView, "the current map listed") { it.childCount > 1 }
    // The first row with a click listener is the openable map.
    areas.children.first { it.hasOnClickListeners() }.performClick()
    // the mission's reports synced (after its forms), as the sync would otherwise replace the stored reports with the
    // server's list taken before the member's report
    until("the mission's reports synced") { host.run(); db.reportDao.getAll().isNotEmpty() }
    sample.shown<View>(R.id.mission_map_submit_report, "the map's report button").performClick()
    sample.shown<View>(R.id.report_form_item_start_button, "the form listed").performClick()
    val useMyLocation = { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.report_form_location_selector_device_location_layout) }
    until("the choice of location") { useMyLocation() != null }
    useMyLocation()!!.performClick()

    val questions = sample.shown<RecyclerView>(R.id.report_form_report_questions_recyclerView, "the form") { it.childCount > 0 }
    // as on a phone short of memory: a row that leaves the screen is free at once for the next row of its kind
    questions.setItemViewCacheSize(0)
    // Choice, text and image questions each use their own title id.
    val titles = listOf(R.id.report_question_single_choice_title_textView, R.id.report_question_text_title_textView,
      R.id.report_question_images_title_textView)
    // A row on screen whose title, of any of the three kinds, equals the label; null if none is
    // laid out.
    val row = { label: String -> questions.children.firstOrNull { item -> titles.any { item.findViewById<TextView>(it)?.text == label } } }
    // the finger moves the form half a screen at a time, until the row shows or the form can't move further
    fun scrolledTo(label: String, down: Boolean = true): View {
      until("$label shown") {
        // Each failed poll scrolls half the list's height, for instance 400 px in an 800 px list,
        // up or down.
        row(label) != null || run { questions.scrollBy(0, if (down) questions.height / 2 else -questions.height / 2); false }
      }
      return row(label)!!
    }
    val choices = { item: View -> item.findViewById<RadioGroup>(R.id.report_question_single_choice_radioGroup).children
      .map { it as RadioButton }.toList() }
    val field = { item: View -> item.findViewById<EditText>(R.id.report_question_text_editText) }
    // Scrolls up to the photos row each time, since the other rows of the form lie below it.
    val photos = { scrolledTo("Photos", down = false).findViewById<RecyclerView>(R.id.report_question_images_recyclerView) }

    choices(scrolledTo("Damage level")).single { it.text == "Major" }.performClick()
    field(scrolledTo("Notes")).setText("Water in the basement")
    // two pictures picked from the gallery, one at a time
    val picture = File(activity.cacheDir, "site.png").apply { writeBytes(Base64.getDecoder().decode(MissionServerTest.PNG)) }
    repeat(2) { picked ->
      scrolledTo("Photos").findViewById<View>(R.id.report_question_attachment_button).performClick()
      // the gallery, among what the app started for a result (its permission requests too)
      var gallery: Intent? = null
      // Each request the activity started for a result is drained in order, until the one with
      // ACTION_GET_CONTENT; the sequence ends when the queue runs empty, so permission requests
      // are skipped.
      until("the gallery asked") { gallery = generateSequence { shadowOf(activity).nextStartedActivityForResult }
        .map { it.intent }.firstOrNull { it.action == Intent.ACTION_GET_CONTENT }; gallery != null }
      // The file URI comes back as the gallery's result, as a chosen picture would.
      shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
      // After the first round one picture is listed, after the second two.
      until("the picture listed") { photos().childCount == picked + 1 }
    }

    // at the form's end, rows that other questions' rows were drawn in
    val roadAccess = scrolledTo("Road access")
    // The choice question's options end with the none string.
    assertEquals(listOf("Open", "Blocked", activity.getString(R.string.none)), choices(roadAccess).map { it.text })
    // The last rows were drawn in views used before by other questions, yet none is checked until
    // the member chooses.
    assertEquals(activity.getString(R.string.none), choices(roadAccess).single { it.isChecked }.text)
    choices(roadAccess).single { it.text == "Blocked" }.performClick()
    field(scrolledTo("Reported by")).setText("Sam Chen")
    // The Unit field must be empty even though its view may have shown another question's text.
    assertEquals("", field(scrolledTo("Unit")).text.toString())
    // Unit was just scrolled to, so it is read without scrolling again.
    field(row("Unit")!!).setText("Levee team")

    // back up, each row as it was left; a picture is removed
    until("both pictures listed again") { photos().childCount == 2 }
    // The long click is repeated on each poll, since the list may not be ready for the first one.
    until("the picture's menu") {
      photos().getChildAt(0).performLongClick()
      ShadowPopupMenu.getLatestPopupMenu() != null
    }
    val menu = ShadowPopupMenu.getLatestPopupMenu()
    // Invokes the menu item with id 1 directly; the next wait checks that it removed a picture.
    shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(1))
    until("one picture left") { photos().childCount == 1 }
    val counter = { item: View -> item.findViewById<TextView>(R.id.report_question_text_char_count_textView).text.toString() }
    val notes = scrolledTo("Notes", down = false)
    // Water in the basement has 21 characters, hence 21/500.
    assertEquals("Water in the basement" to "21/500", field(notes).text.toString() to counter(notes))
    // a line break typed at the end of the notes, in a row that a single-line question was drawn in
    field(notes).apply { requestFocus(); setSelection(length()) }
    listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { field(notes).dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_ENTER)) }
    // The stored notes become the first line, a newline and Pumps running, as checked after
    // submitting.
    field(notes).append("Pumps running")
    assertEquals("Major", choices(scrolledTo("Damage level", down = false)).single { it.isChecked }.text)
    val reportedBy = scrolledTo("Reported by")
    // Sam Chen has 8 characters, hence 8/50; the field stays single-line although a multi-line row
    // may have been drawn in the same view.
    assertEquals(Triple("Sam Chen", "8/50", 1), Triple(field(reportedBy).text.toString(), counter(reportedBy), field(reportedBy).maxLines))

    activity.findViewById<View>(R.id.report_form_submit_button).performClick()
    until("the report submitted") { host.run(); ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text ==
      activity.getString(R.string.report_submission_success_message) }
    val stored = storedReport(db).attributes
    // Each field holds what was typed or chosen in its own row, whatever views the rows passed
    // through.
    assertEquals(listOf("Major", "Blocked", "Water in the basement\nPumps running", "Sam Chen", "Levee team"),
      listOf("damage_level", "road_access", "report_notes", "reported_by", "unit").map { stored[it] })

    // the report's details show the picture sent with it, as the server's attachment (no placeholder of a picture not
    // sent)
    val details = sentReportsDetails(activity, db, R.id.mission_map_submit_report)
    // The photos row's inner list in the details, or null while that row isn't on screen.
    val sent = { details.children.firstNotNullOfOrNull { item -> item.takeIf { it.findViewById<TextView>(R.id.report_details_item_title_textView)
      ?.text == "Photos" }?.findViewById<RecyclerView>(R.id.report_details_item_recyclerView) } }
    until("the sent picture shown") {
      // One item bound as an attachment from the server; until the photos row shows, each poll
      // scrolls down half the list's height.
      sent()?.let { it.childCount == 1 && it.getChildViewHolder(it.getChildAt(0)) is AttachmentAdapter.AttachmentViewHolder }
        ?: run { details.scrollBy(0, details.height / 2); false }
    }
  }
}
