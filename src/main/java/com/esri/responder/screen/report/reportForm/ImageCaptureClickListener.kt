/*
 * Handles taps on an image question's capture control. It asks the file repository for a fresh
 * temporary image file. If one is obtained, it hands that file, the question, its position and the
 * image list's adapter to captureImageAnswer on an IO coroutine tied to the form adapter's parent
 * job. If no file can be created, nothing is launched, and an error is logged and shown as a
 * toast.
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

internal class ImageCaptureClickListener(
    private val holder: ReportFormAdapter.ImageQuestionViewHolder,
    private val question: ReportForm.Question,
    private val adapter: AttachmentAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        createTempImageFile(KoinInjector.koin().get<FileRepo>())?.let { imageFile ->
            holder.adapter.parentJob.scope(CoroutineDispatchers.IO).launch {
                captureImageAnswer(holder.adapter, adapter, position, question, imageFile)
            }
        } ?: logErrorAndToast("Couldn't create tempFile", holder.adapter::class.java.simpleName)
    }
}
