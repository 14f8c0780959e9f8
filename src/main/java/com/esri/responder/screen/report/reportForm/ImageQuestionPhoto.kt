/*
 * Takes a photo for an image question and adds its file path to that question's answer. The camera
 * call runs inside runCatching, so a failed activity cast or an exception from takePhoto is logged
 * and toasted instead of thrown. Code in onSuccess is not covered by that catch. On success, the
 * answer is updated first, then the adapter's attachment set, then the attachment view.
 */
package com.esri.responder.screen.report.reportForm

import com.esri.responder.NavigationHostActivity
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.dependencyInjection.getActivity
import com.esri.responder.common.util.logErrorAndToast
import com.esri.responder.common.util.toLocalAttachment
import com.esri.responder.common.view.recyclerView.AttachmentAdapter
import java.io.File

internal suspend fun captureImageAnswer(
    adapter: ReportFormAdapter,
    attachmentAdapter: AttachmentAdapter,
    position: Int,
    question: ReportForm.Question,
    file: File
) = runCatching {
    val activity = getActivity() as NavigationHostActivity
    activity.takePhoto(2222, file)
}.onSuccess {
    // A missing or non-image answer starts from an empty set of paths.
    val answer = adapter.questionAnswerList[position].second as? Report.Answer.ImageAnswer
        ?: Report.Answer.ImageAnswer(question.fieldName, setOf())

    // Paths are kept in a set, so a photo saved to the same file again adds no duplicate.
    val newAttachmentPaths = answer.attachments.toMutableSet().apply {
        add(file.absolutePath)
    }
    adapter.questionAnswerList[position] = Pair(
        first = question,
        second = answer.copy(attachments = newAttachmentPaths)
    )
    val attachments = newAttachmentPaths.map {
        File(it).toLocalAttachment(adapter.missionId)
    }.toSet()

    // The adapter's attachments are replaced by the full rebuilt set rather than appended to, so
    // they match this question's paths.
    adapter.attachments.clear()
    adapter.attachments.addAll(attachments)

    // The view and submit button are updated on the UI thread, because this suspend function may
    // resume on another thread.
    getActivity()!!.runOnUiThread {
        attachmentAdapter.updateState(attachments)
        adapter.onEnableSubmitReport(adapter.shouldEnableSubmitReportButton())
    }
}.onFailure {
    logErrorAndToast(it.message.toString(), adapter::class.java.simpleName)
}
