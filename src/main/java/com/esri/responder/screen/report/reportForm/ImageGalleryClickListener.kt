/*
 * Handles taps on an image question's gallery control by letting the user pick images and adding
 * them to the question's answer. On an IO coroutine tied to the form adapter's parent job, the
 * picked URIs become temporary file paths and are merged into the ImageAnswer stored at this
 * position. The adapter's attachments are then rebuilt from the merged set, and the image list and
 * submit button are refreshed on the UI thread. Errors from picking or copying are logged and
 * toasted.
 */
package com.esri.responder.screen.report.reportForm

import android.view.View
import com.esri.responder.NavigationHostActivity
import com.esri.responder.architecture.database.FileRepo
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.dependencyInjection.getActivity
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.util.createTempImageFile
import com.esri.responder.common.util.logErrorAndToast
import com.esri.responder.common.util.toLocalAttachment
import com.esri.responder.common.view.recyclerView.AttachmentAdapter
import kotlinx.coroutines.launch
import java.io.File

internal class ImageGalleryClickListener(
    private val holder: ReportFormAdapter.ImageQuestionViewHolder,
    private val question: ReportForm.Question,
    private val adapter: AttachmentAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.parentJob.scope(CoroutineDispatchers.IO).launch {
            runCatching {
                (getActivity() as NavigationHostActivity).selectImages(2223)
            }.mapCatching { imageUris ->
                val fileRepo = KoinInjector.koin().get<FileRepo>()
                // URIs for which no temporary file could be made are dropped, and toSet collapses
                // duplicate paths. Picking nothing yields an empty set, which still reaches
                // onSuccess and leaves the answer's paths unchanged.
                imageUris.mapNotNull { createTempImageFile(fileRepo, it)?.absolutePath }.toSet()
            }.onSuccess { filePaths ->
                (holder.adapter.questionAnswerList[position].second as? Report.Answer.ImageAnswer
                    ?: Report.Answer.ImageAnswer(question.fieldName, emptySet()))
                    .let { questionAnswer ->
                        Pair(
                            first = questionAnswer.attachments.toMutableSet(),
                            second = questionAnswer
                        )
                    }.also { (filesSet, questionAnswer) ->
                        filesSet.addAll(filePaths)
                        // Merges with paths already chosen: an answer holding {a} plus picks {b,
                        // c} becomes {a, b, c}. With no prior ImageAnswer, the merge starts from
                        // an empty set under the question's fieldName.
                        holder.adapter.questionAnswerList[position] =
                            Pair(question, questionAnswer.copy(attachments = filesSet))
                        // Attachments are rebuilt from every stored path, not only the new ones,
                        // so the list matches the answer after this step.
                        filesSet
                            .map { filePath -> File(filePath).toLocalAttachment(holder.adapter.missionId) }
                            .toSet()
                            .also { attachmentsSet ->
                                holder.adapter.attachments.let {
                                    // Cleared and refilled in place, because the remover and the
                                    // submit check read this same collection.
                                    it.clear()
                                    it.addAll(attachmentsSet)
                                }
                                // View updates must happen on the main thread, while this
                                // coroutine runs on IO.
                                getActivity().runOnUiThread {
                                    adapter.updateState(attachmentsSet)
                                    holder.adapter.onEnableSubmitReport(holder.adapter.shouldEnableSubmitReportButton())
                                }
                            }
                    }
            }.onFailure {
                logErrorAndToast(it.message.toString(), holder.adapter::class.java.simpleName)
            }
        }
    }
}
