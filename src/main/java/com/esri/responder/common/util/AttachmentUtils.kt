/*
 * Builds attachment records and keeps the local attachment table in step with the portal for
 * geomessages, tasks and reports. Each sync maps the raw ids an item names to table keys through
 * Attachment.getSourcedId with the item's source. Only when some key has no row does it call
 * PortalNetwork.getAttachments for that whole source, and failures are logged rather than thrown.
 * Reports get an extra pass: when an image answer names ids that match nothing stored,
 * fetchInitialAttachmentIds rewrites every image answer from the portal and the rewritten report
 * is saved. The JvmName wrappers give Java callers a distinct static name for each overload.
 */
package com.esri.responder.common.util

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.arcgis.PLACE_HOLDER_HEADER
import com.esri.responder.architecture.network.arcgis.PortalNetwork
import com.esri.responder.common.coroutine.CoroutineDispatchers
import java.io.File
import kotlinx.coroutines.withContext

fun attachmentSource(message: Message): Attachment.Source = Attachment.Source.Message(message.id)

fun attachmentSource(task: Task): Attachment.Source = Attachment.Source.Task(task.id)

/**
 * The ids under which this task's attachments are stored in the attachment table.
 */
fun Task.attachmentSourcedIds(): Set<String> =
    attachments.map { Attachment.getSourcedId(it, attachmentSource(this)) }.toSet()

/**
 * This device file as an attachment not yet uploaded, its id marked with [PLACE_HOLDER_HEADER] so
 * the upload finds it; the same file always gives the same attachment.
 */
fun File.toLocalAttachment(missionId: String): Attachment = Attachment(
    id = PLACE_HOLDER_HEADER + absolutePath,
    missionId = missionId,
    title = name,
    fileType = FileType.getTypeFromFile(this),
    fileSizeInBytes = length(),
    source = Attachment.Source.Local(absolutePath)
)

/**
 * Stores the attachment rows of this geomessage that the attachment table lacks, fetched from the
 * portal, so they can be shown and downloaded. A failed fetch is logged and leaves the table as it
 * was.
 * @return this message
 */
suspend fun Message.syncAttachments(): Message = apply {
    // Only items marked isStoredOnSever are synced. A null geomessageAttachmentIds becomes an
    // empty set, so syncMissingAttachments returns without a query.
    if (isStoredOnSever) syncMissingAttachments(missionId, attachmentSource(this), geomessageAttachmentIds.orEmpty())
}

/** Like [Message.syncAttachments], for the attachments of a task's feature. */
suspend fun Task.syncAttachments(): Task = apply {
    if (isStoredOnSever) syncMissingAttachments(missionId, attachmentSource(this), attachments)
}

/**
 * Like [Message.syncAttachments], for the images of each image answer of a report. A report sent
 * from this device still names its pictures' files in its image answers, which name no stored
 * attachment: then its image answers are filled with the ids of the attachments its feature holds,
 * and the report is stored and returned.
 */
suspend fun Report.syncAttachments(): Report {
    if (!isStoredOnSever) return this
    // Each image answer is paired with its own ReportAnswer source, built from the report id, the
    // form id and the answer's field name, so each field's attachments are looked up separately.
    val images = answers.filterIsInstance<Report.Answer.ImageAnswer>()
        .associateWith { Attachment.Source.ReportAnswer(id, reportFormId, it.fieldName) }
    // True as soon as one answer names ids of which none has a row, for example an answer still
    // listing two picture file names. An answer with no ids never triggers it. An answer with only
    // some of its ids stored does not count here; it goes to the per-answer sync below.
    val namesNoStoredAttachment = images.any { (answer, source) ->
        answer.attachments.isNotEmpty() && storedAttachments(source, answer.attachments).isEmpty()
    }
    if (namesNoStoredAttachment) {
        // Every image answer's ids are replaced, not only the unmatched one. The result is written
        // with insertOrReplace on the IO dispatcher before returning, and the per-answer sync is
        // skipped on this path.
        val report = fetchInitialAttachmentIds(this)
        withContext(CoroutineDispatchers.IO) {
            KoinInjector.koin().get<ResponderDatabaseMediator>().reportDao.insertOrReplace(report)
        }
        return report
    }
    // Otherwise each answer is checked on its own, and only answers with missing rows reach the
    // network.
    images.forEach { (answer, source) -> syncMissingAttachments(missionId, source, answer.attachments) }
    return this
}

@JvmName("syncMessageAttachments")
suspend fun syncAttachments(message: Message): Message = message.syncAttachments()

@JvmName("syncTaskAttachments")
suspend fun syncAttachments(task: Task): Task = task.syncAttachments()

@JvmName("syncReportAttachments")
suspend fun syncAttachments(report: Report): Report = report.syncAttachments()

/** The rows of the attachment table that the raw [ids] of [source] name. */
private suspend fun storedAttachments(source: Attachment.Source, ids: Set<String>): List<Attachment> {
    // The raw ids are mapped to the table's keys for this source, and the DAO lookup runs on the
    // IO dispatcher.
    val sourcedIds = ids.map { Attachment.getSourcedId(it, source) }.toSet()
    return withContext(CoroutineDispatchers.IO) {
        KoinInjector.koin().get<ResponderDatabaseMediator>().attachmentDao.getByIds(sourcedIds)
    }
}

private suspend fun syncMissingAttachments(missionId: String, source: Attachment.Source, ids: Set<String>) {
    if (ids.isEmpty()) return
    // This is a count check only. With ids a, b and c and two stored rows, 2 < 3 fetches the whole
    // source again, while equal counts skip the network. runCatching also covers the Koin lookup,
    // so a missing binding is logged like a failed fetch.
    if (storedAttachments(source, ids).size < ids.size) {
        runCatching { KoinInjector.koin().get<PortalNetwork>().getAttachments(missionId, source) }
            .onFailure { it.logError() }
    }
}

/**
 * A report received from the server names no images in its image answers; this fills each image
 * answer with the ids of the attachments its feature holds, and stores those attachments. An
 * answer whose fetch fails is kept as it came.
 */
suspend fun fetchInitialAttachmentIds(report: Report): Report {
    // Resolved once and reused for every answer.
    val network = KoinInjector.koin().get<PortalNetwork>()
    return report.copy(answers = report.answers.map { answer ->
        if (answer !is Report.Answer.ImageAnswer) return@map answer
        // Image answers are fetched one after another in answer order, and other answers pass
        // through untouched. A null result keeps the answer as it came, while an empty list clears
        // its ids.
        runCatching {
            network.getAttachments(
                report.missionId,
                Attachment.Source.ReportAnswer(report.id, report.reportFormId, answer.fieldName)
            )
        }.map { attachments ->
            attachments?.let { answer.copy(attachments = it.map { with(Attachment) { it.getUnSourcedId() } }.toSet()) } ?: answer
        }.getOrElse {
            it.logError()
            answer
        }
    })
}
