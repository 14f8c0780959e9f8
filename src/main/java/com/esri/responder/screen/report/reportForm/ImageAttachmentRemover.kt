/*
 * Removes one image attachment from an image question's answer and is invoked as a callback with
 * that attachment. It edits two pieces of adapter state that must stay in step: the adapter's
 * attachments collection and the ImageAnswer file-path set stored at this question's position. It
 * then refreshes the image list on the UI thread and re-evaluates the submit button.
 */
package com.esri.responder.screen.report.reportForm

import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.dependencyInjection.getActivity
import com.esri.responder.common.view.recyclerView.AttachmentAdapter

internal class ImageAttachmentRemover(
    private val holder: ReportFormAdapter.ImageQuestionViewHolder,
    private val position: Int,
    private val question: ReportForm.Question
) : (Attachment) -> Unit {
    override fun invoke(attachment: Attachment) {
        holder.adapter.attachments.remove(attachment)
        (holder.adapter.questionAnswerList[position].second as? Report.Answer.ImageAnswer
            ?: Report.Answer.ImageAnswer(question.fieldName, emptySet()))
            .let { questionAnswer ->
                Pair(
                    first = questionAnswer.attachments.toMutableSet(),
                    second = questionAnswer
                )
            }.also { (filesSet, imageAnswer) ->
                filesSet.remove((attachment.source as Attachment.Source.Local).filePath)
                // A new pair replaces the old answer rather than mutating it. With no prior
                // ImageAnswer, the result is an empty set tagged with the question's fieldName.
                // The path removal above expects a local attachment; any other source makes the
                // cast fail.
                holder.adapter.questionAnswerList[position] =
                    Pair(question, imageAnswer.copy(attachments = filesSet))
                getActivity().runOnUiThread {
                    holder.itemView
                        .findViewById<RecyclerView>(R.id.report_question_images_recyclerView)
                        .also { recyclerView ->
                            (recyclerView.adapter as AttachmentAdapter)
                                .updateState(holder.adapter.attachments.toSet())
                            // Runs after the answer list is updated, so the submit check already
                            // sees the removal.
                            holder.adapter.onEnableSubmitReport(holder.adapter.shouldEnableSubmitReportButton())
                        }
                }
            }
    }
}
