/*
 * Turns a spinner selection into the stored answer for a drop-down question at a fixed adapter
 * position. For required questions, the selected index maps straight into choices. Optional
 * questions show a leading blank entry, so their indices shift by one and the blank clears the
 * answer. The submit button state is recomputed after every selection.
 */
package com.esri.responder.screen.report.reportForm

import android.view.View
import android.widget.AdapterView
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm

public class DropDownItemSelectedListener(
    private val pair: Pair<ReportForm.Question, Report.Answer?>,
    private val choicesString: List<String>,
    private val choices: List<ReportForm.Question.Choice>,
    private val holder: ReportFormAdapter.DropDownQuestionViewHolder,
    private val position: Int
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        adapter: AdapterView<*>?,
        v: View?,
        selectedItemPosition: Int,
        id: Long
    ) {
        if (pair.first.isRequired) {
            holder.adapter.questionAnswerList[position] =
                pair.copy(
                    second = Report.Answer.DropDownAnswer(
                        fieldName = pair.first.fieldName,
                        answer = choices[selectedItemPosition].value
                    )
                )

        } else if (!pair.first.isRequired) {
            // Optional questions have an empty first entry, so choices are shifted by one
            if (selectedItemPosition > 0) {
                // For example, with choices A and B the spinner shows blank, A, B, so picking
                // index 2 stores choices[1], which is B.
                holder.adapter.questionAnswerList[position] =
                    pair.copy(
                        second = Report.Answer.DropDownAnswer(
                            fieldName = pair.first.fieldName,
                            answer = choices[selectedItemPosition - 1].value
                        )
                    )
            } else {
                // Index 0 is the blank entry, so the question is left unanswered.
                holder.adapter.questionAnswerList[position] = pair.copy(second = null)
            }
        }
        holder.adapter.onEnableSubmitReport(holder.adapter.shouldEnableSubmitReportButton())
    }

    /**
     * When the selection becomes empty, the stored answer stays as it was.
     */
    override fun onNothingSelected(adapter: AdapterView<*>?) {
    }

}
