package com.esri.responder.screen.report

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.screen.report.reportForm.ReportFormAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Instant

/** Filling in a report form: each row writes its answer back, and submitting needs an answer once a question is required. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportFormAdapterTest {

  @Test
  fun typingAnAnswerRecordsItAndAllowsSubmitting() {
    val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    controller.get().setTheme(R.style.AppTheme)
    val activity = controller.setup().get()
    var canSubmit: Boolean? = null
    val adapter = ReportFormAdapter("m1") { canSubmit = it }
    val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
    activity.setContentView(list)

    val question = ReportForm.Question(
      "q1", 0, "damage", "damage_notes", ReportForm.Question.Type.SINGLE_LINE_TEXT, "Damage", "What do you see?", true, emptySet(), null
    )
    adapter.updateDescription("Flood damage")
    adapter.updateReportForm(listOf(question))
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(false, canSubmit)

    // row 0 is the description, row 1 the question
    val answerField = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.report_question_text_editText)
    answerField.setText("Bridge under water")
    assertEquals(Report.Answer.TextAnswer("damage_notes", "Bridge under water"), adapter.getAnswers().single().second)
    assertEquals(true, canSubmit)

    answerField.setText("")
    assertEquals(null, adapter.getAnswers().single().second)
    assertEquals(false, canSubmit)
  }

  @Test
  fun aDateRowReusedForAnUnansweredQuestionShowsNoDate() {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
    val adapter = ReportFormAdapter("m1") { }
    val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
    fun question(id: String) = ReportForm.Question(
      id, 0, id, id, ReportForm.Question.Type.DATE_TIME, id, "When?", false, emptySet(), null
    )
    adapter.updateDescription("Times")
    adapter.updateReportForm(listOf(question("arrival"), question("departure")))
    adapter.questionAnswerList[0] = adapter.questionAnswerList[0].copy(
      second = Report.Answer.DateTimeAnswer("arrival", Instant.parse("2026-12-01T08:00:00Z")))

    // the row of the answered question (row 1, after the description) is bound again to the next one, as a scrolled list does
    val row = adapter.onCreateViewHolder(list, adapter.getItemViewType(1))
    adapter.onBindViewHolder(row, 1)
    val date = row.itemView.findViewById<TextView>(R.id.report_question_date_time_textView)
    assertNotEquals(activity.getString(R.string.field_not_set), date.text.toString())
    adapter.onBindViewHolder(row, 2)
    assertEquals(activity.getString(R.string.field_not_set), date.text.toString())
  }
}
