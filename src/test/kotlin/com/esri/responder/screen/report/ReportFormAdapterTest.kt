/*
 * Tests the report form list adapter on its own, in a bare AppCompatActivity with no app server:
 * the adapter gets a description and one text question, the RecyclerView binds them, and typing
 * into the question's field must update both the answers the adapter returns and the submit flag
 * it reports through its callback. The callback is the only way the test sees whether submitting
 * is allowed, so each check reads the flag right after the text changes.
 */
package com.esri.responder.screen.report

import android.app.Application
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.screen.report.reportForm.ReportFormAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Filling in a report form: each row writes its answer back, and submitting needs an answer once a question is required. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportFormAdapterTest {

  /**
   * Row 0 holds the description, so the question is bound at row 1.
   */
  @Test
  fun typingAnAnswerRecordsItAndAllowsSubmitting() {
    val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    // The theme is set before setup because the config swaps in a plain Application, so the app's
    // theme is never applied otherwise.
    controller.get().setTheme(R.style.AppTheme)
    val activity = controller.setup().get()
    // Null until the adapter first reports, so a missing call shows up as null rather than false.
    var canSubmit: Boolean? = null
    val adapter = ReportFormAdapter("m1") { canSubmit = it }
    val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
    activity.setContentView(list)

    // A required single-line text question whose answer is stored under damage_notes.
    val question = ReportForm.Question(
      "q1", 0, "damage", "damage_notes", ReportForm.Question.Type.SINGLE_LINE_TEXT, "Damage", "What do you see?", true, emptySet(), null
    )
    adapter.updateDescription("Flood damage")
    adapter.updateReportForm(listOf(question))
    // Idling the main looper lets the RecyclerView lay out and bind rows, which is when the
    // adapter first reports.
    shadowOf(Looper.getMainLooper()).idle()
    // With the required question still empty, submitting is not allowed.
    assertEquals(false, canSubmit)

    // row 0 is the description, row 1 the question
    val answerField = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.report_question_text_editText)
    // Setting the text alone is enough: the answer and the flag change with no focus change or key
    // event.
    answerField.setText("Bridge under water")
    // Each answer pairs with its question; the text answer carries the field name damage_notes,
    // not the question id.
    assertEquals(Report.Answer.TextAnswer("damage_notes", "Bridge under water"), adapter.getAnswers().single().second)
    assertEquals(true, canSubmit)

    // Clearing the field removes the answer, giving null, and disallows submitting again.
    answerField.setText("")
    assertEquals(null, adapter.getAnswers().single().second)
    assertEquals(false, canSubmit)
  }
}
