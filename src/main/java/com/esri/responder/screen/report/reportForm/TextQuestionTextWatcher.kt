/*
 * Keeps one text question's answer in the adapter's shared list in step with the typed text. It
 * then refreshes the submit button state and the character-limit display. Blank or whitespace-only
 * text is stored as null, so it counts as unanswered.
 */
package com.esri.responder.screen.report.reportForm

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.esri.responder.R
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm

import kotlin.Pair

class TextQuestionTextWatcher(
    private val itemView: View,
    private val pair: Pair<ReportForm.Question, Report.Answer?>,
    private val holder: ReportFormAdapter.TextQuestionViewHolder,
    private val position: Int
) : TextWatcher {
    /**
     * Only onTextChanged does work; the other two callbacks are required by TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        val newAnswer = if (s.isNullOrBlank()) {
            null
        } else {
            Report.Answer.TextAnswer(pair.first.fieldName, s.toString())
        }

        // The copy keeps the question and swaps only the answer at this holder's bound position.
        holder.adapter.questionAnswerList[position] = pair.copy(second = newAnswer)

        val enabled = holder.adapter.shouldEnableSubmitReportButton()
        holder.adapter.onEnableSubmitReport(enabled)

        itemView.apply {
            val tvCount =
                findViewById<TextView>(R.id.report_question_text_char_count_textView)
            val et = findViewById<EditText>(R.id.report_question_text_editText)

            // s.length is the length of the whole current text, for example 12 for "hello world!".
            holder.shouldShowCharacterLimit(tvCount, et, pair.first, s.length)
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
