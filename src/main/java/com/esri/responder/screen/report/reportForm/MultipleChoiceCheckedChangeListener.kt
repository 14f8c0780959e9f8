/*
 * Keeps a multiple-choice question's answer in step with its checkboxes. Each listener adds or
 * removes its button's label in a shared mutable set of selected labels. It then stores a snapshot
 * of that set as a new MultipleChoiceAnswer at the question's position and re-evaluates the submit
 * button.
 */
package com.esri.responder.screen.report.reportForm

import android.view.View
import android.widget.CompoundButton
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm

internal class MultipleChoiceCheckedChangeListener(
    private val index: Int,
    private val choice: ReportForm.Question.Choice,
    private val view: View,
    private val answers: MutableSet<String>,
    private val checkboxes: List<CompoundButton>,
    private val pair: Pair<ReportForm.Question, Report.Answer?>,
    private val holder: ReportFormAdapter.MultipleChoiceQuestionViewHolder,
    private val position: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        if (checked) {
            // Labels are the stored values, and the set ignores duplicates, so checking the same
            // label twice keeps one entry.
            answers.add(button.text.toString())
            holder.adapter.questionAnswerList[position] = pair.copy(
                second = Report.Answer.MultipleChoiceAnswer(pair.first.fieldName, answers.toSet())
            )
            holder.adapter.questionAnswerList
        } else {
            // Unchecking the last box stores an answer with an empty set, not null.
            answers.remove(button.text.toString())
            holder.adapter.questionAnswerList[position] = pair.copy(
                second = Report.Answer.MultipleChoiceAnswer(pair.first.fieldName, answers.toSet())
            )
        }
        holder.adapter.onEnableSubmitReport(holder.adapter.shouldEnableSubmitReportButton())
    }
}
