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

/**
 * Click handler for an image question's camera button; position is the adapter row whose answer it
 * rewrites.
 */
internal class ImageCaptureClickListener(
    private val holder: ReportFormAdapter.ImageQuestionViewHolder,
    private val question: ReportForm.Question,
    private val adapter: AttachmentAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // If no temp file can be created, nothing is launched and the error is logged and toasted
        // instead.
        createTempImageFile(KoinInjector.koin().get<FileRepo>())?.let { imageFile ->
            holder.adapter.parentJob.scope(CoroutineDispatchers.IO).launch {
                // Fills the temp file from the camera, then adds it to this question's answer
                (getActivity() as NavigationHostActivity).captureImage(imageFile)
                // The row may hold no answer yet or a different type, so a fresh empty ImageAnswer
                // for this field is used.
                val imageAnswer = holder.adapter.questionAnswerList[position].second as? Report.Answer.ImageAnswer
                    ?: Report.Answer.ImageAnswer(question.fieldName, emptySet())
                // Paths are kept in a set, so the same file path is never stored twice.
                val filesSet = imageAnswer.attachments.toMutableSet().apply { add(imageFile.absolutePath) }
                holder.adapter.questionAnswerList[position] =
                    Pair(question, imageAnswer.copy(attachments = filesSet))
                // The shared attachment list grows by one entry per capture, tagged with the
                // mission id.
                holder.adapter.attachments.add(imageFile.toLocalAttachment(holder.adapter.missionId))
                // Work runs on the IO dispatcher; views must be touched on the UI thread.
                getActivity().runOnUiThread {
                    adapter.updateState(holder.adapter.attachments.toSet())
                    holder.adapter.onEnableSubmitReport(holder.adapter.shouldEnableSubmitReportButton())
                }
            }
        } ?: logErrorAndToast("Couldn't create tempFile", holder.adapter::class.java.simpleName)
    }
}
