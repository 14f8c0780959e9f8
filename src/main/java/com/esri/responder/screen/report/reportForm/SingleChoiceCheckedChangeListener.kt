/*
 * Stores a radio-group selection for one single-choice question in the adapter's shared answer
 * list at this holder's position. It then checks again whether submit may be enabled.
 */
package com.esri.responder.screen.report.reportForm

import android.widget.RadioGroup

import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm

import kotlin.Pair

class SingleChoiceCheckedChangeListener(
    private val choices: List<ReportForm.Question.Choice>,
    private val pair: Pair<ReportForm.Question, Report.Answer?>,
    private val holder: ReportFormAdapter.SingleChoiceQuestionViewHolder,
    private val position: Int
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // checkedId is used as a child index, so the radio buttons must sit in the same order as
        // the choices.
        val id = group.getChildAt(checkedId).id
        // A child whose id equals the choice count clears the answer
        val skipId = pair.first.choices!!.size
        if (id == skipId) {
            holder.adapter.questionAnswerList[position] = pair.copy(second = null)
        } else {
            // Example: with choices A, B and C, checking index 1 stores B's value, and the skip
            // child has id 3.
            holder.adapter.apply {
                questionAnswerList[position] = pair.copy(
                    second = Report.Answer.SingleChoiceAnswer(
                        pair.first.fieldName,
                        choices[checkedId].value
                    )
                )
            }
        }
        // This runs after every change, so clearing an answer can turn submit off again.
        holder.adapter.onEnableSubmitReport(holder.adapter.shouldEnableSubmitReportButton())
    }
}
