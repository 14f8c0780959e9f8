/*
 * Lets the user pick a date and then a time for a date-time report question, and stores the result
 * in the adapter's shared answer list. A click inflates both picker layouts and shows the date
 * dialog. Only that dialog's OK button opens the time dialog, so a time is always picked after a
 * date. The Calendar passed in is changed in place by both steps, but only the time dialog's OK
 * turns it into an answer. Either clear button blanks the label, drops the answer and rechecks the
 * submit button.
 */
package com.esri.responder.screen.report.reportForm

import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.common.util.StringUtils
import java.util.Calendar

internal class DateTimeQuestionClickListener(
    private val itemView: View,
    private val pair: Pair<ReportForm.Question, Report.Answer?>,
    private val holder: ReportFormAdapter.DateTimeQuestionViewHolder,
    private val date: Calendar,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        /**
         * Time picker
         */
        val viewTimePicker = LayoutInflater.from(itemView.context).inflate(R.layout.time_picker_layout, null)
        /**
         * Date picker
         */
        val viewDatePicker = LayoutInflater.from(itemView.context).inflate(R.layout.date_picker_layout, null)
        // Built here but shown only from the date dialog's OK handler. It writes hour and minute
        // from the picker and keeps the date fields set in the first step.
        val builderTime = AlertDialog.Builder(itemView.context).setView(viewTimePicker).setPositiveButton(getString(R.string.ok_string)) { di, _ ->
            date.set(Calendar.HOUR_OF_DAY, viewTimePicker.findViewById<TimePicker>(R.id.time_picker).hour)
            date.set(Calendar.MINUTE, viewTimePicker.findViewById<TimePicker>(R.id.time_picker).minute)
            val tv = itemView.findViewById<TextView>(R.id.report_question_date_time_textView)
            tv.text = StringUtils.formatDate(date.toInstant(), StringUtils.DateFormatType.TASK_LIST)
            // Replaces the entry at this row's position with the same question and a new answer
            // holding the chosen instant.
            holder.adapter.questionAnswerList[position] = pair.copy(second = Report.Answer.DateTimeAnswer(pair.first.fieldName, date.toInstant()))
            // An answer change can change whether submitting is allowed, so the button state is
            // recomputed from the adapter after each write.
            holder.adapter.onEnableSubmitReport(holder.adapter.shouldEnableSubmitReportButton())
            di.dismiss()
        }.setNegativeButton(getString(R.string.cancel), TimeDialogDismissListener)
            .setNeutralButton(getString(R.string.clear)) { _, _ ->
                val tv = itemView.findViewById<TextView>(R.id.report_question_date_time_textView)
                tv.text = getString(R.string.field_not_set)
                holder.adapter.questionAnswerList[position] = pair.copy(second = null)
                holder.adapter.onEnableSubmitReport(holder.adapter.shouldEnableSubmitReportButton())
            }
        // DatePicker.month is zero-based, like Calendar.MONTH, so it passes through unchanged.
        // Hour and minute stay as before until the time step.
        AlertDialog.Builder(itemView.context).setView(viewDatePicker).setPositiveButton(getString(R.string.ok_string)) { _, _ ->
            date.set(
                viewDatePicker.findViewById<DatePicker>(R.id.date_picker).year,
                viewDatePicker.findViewById<DatePicker>(R.id.date_picker).month,
                viewDatePicker.findViewById<DatePicker>(R.id.date_picker).dayOfMonth
            )
            builderTime.show()
        }.setNegativeButton(getString(R.string.cancel), DateDialogDismissListener)
            .setNeutralButton(getString(R.string.clear)) { _, _ ->
                val tv = itemView.findViewById<TextView>(R.id.report_question_date_time_textView)
                tv.text = getString(R.string.field_not_set)
                holder.adapter.questionAnswerList[position] = pair.copy(second = null)
                holder.adapter.onEnableSubmitReport(holder.adapter.shouldEnableSubmitReportButton())
            }.show()
    }

}
