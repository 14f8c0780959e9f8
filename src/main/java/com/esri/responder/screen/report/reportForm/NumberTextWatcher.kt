/*
 * Parses a number question's text on each change and stores the result at the question's position.
 * It replaces only the answer half of the captured question pair, then re-evaluates the submit
 * button.
 */
package com.esri.responder.screen.report.reportForm

import android.text.Editable
import android.text.TextWatcher
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm

class NumberTextWatcher(
    private val pair: Pair<ReportForm.Question, Report.Answer?>,
    private val holder: ReportFormAdapter.NumberQuestionViewHolder,
    private val position: Int
) : TextWatcher {
    override fun afterTextChanged(s: Editable) = Unit
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Blank or unparseable text clears the answer: "12.5" stores 12.5, "1e3" stores 1000.0,
        // and "-" or "" store null.
        val number = if (s.isNotBlank()) s.toString().toDoubleOrNull() else null
        if (number != null) holder.adapter.questionAnswerList[position] = pair.copy(
            second = Report.Answer.NumberAnswer(pair.first.fieldName, number)
        ) else holder.adapter.questionAnswerList[position] = pair.copy(second = null)
        holder.adapter.onEnableSubmitReport(holder.adapter.shouldEnableSubmitReportButton())
    }
}
